/*
 * Runs a drag-and-drop matching screen: the player drags each of two pieces (iv1, iv2) onto its
 * own target (ib1, ib2), and the screen moves on to Shop2 once both are placed. onCreate tags each
 * piece and registers this activity as their touch listener. onTouch then handles the whole
 * gesture: it stores the grab offset in temp on DOWN, moves the view on MOVE and tests the drop on
 * UP. A hit slides the piece onto its target, and the slide's end callback raises the shared
 * score; passTip runs when score reaches 2. Sounds are played from the static Constant.soundPool,
 * keyed either by a piece's tag or by event names.
 */
package cn.com.jalrenia.tuotuo2.shop;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.openapi.v3.AppConnect;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import cn.com.jalrenia.tuotuo2.MusicService;
import cn.com.jalrenia.tuotuo2.R;
import cn.com.jalrenia.tuotuo2.Tuotuoapp;
import cn.com.jalrenia.tuotuo2.util.Constant;

import com.selbedex.ShowHDK;

import java.util.Calendar;

public class Shop1 extends Activity implements OnTouchListener
{
	/**
	 * Held so the anonymous listeners can use the activity as a Context and start activities from
	 * it.
	 */
	Shop1 self;
	Tuotuoapp app;
	/**
	 * iv1 and iv2 are the draggable pieces; ib1 and ib2 are their drop targets, matched to them by
	 * tag in onTouch.
	 */
	ImageView iv1, iv2, ib1, ib2;
	TextView tip;
	/**
	 * Grab offset, set on ACTION_DOWN and read on each ACTION_MOVE: index 0 is the touch x inside
	 * the view, index 1 is the raw y minus the view's top.
	 */
	int[] temp = new int[2];
	/**
	 * Count of pieces whose slide onto a target has finished; it goes back to 0 after reaching 2
	 * and calling passTip.
	 */
	int score = 0;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// Must run before setContentView, because requesting a window feature after the content is
		// set throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.shop1);
		
		ShowHDK.Show(this);
		
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		self = this;

		tip = (TextView) findViewById(R.id.step_tip);

		app = (Tuotuoapp) self.getApplication();

		iv1 = (ImageView) findViewById(R.id.iv1);
		iv2 = (ImageView) findViewById(R.id.iv2);

		ib1 = (ImageView) findViewById(R.id.ib1);
		ib2 = (ImageView) findViewById(R.id.ib2);

		// The tags are used twice: as keys into Constant.soundPoolMap on touch-down, and to pick
		// the matching target on touch-up.
		iv1.setTag("shop_1_1");
		iv2.setTag("shop_1_2");

		iv1.setOnTouchListener(this);
		iv2.setOnTouchListener(this);

		// 判断是否显示广告条
		SharedPreferences pre = getSharedPreferences(
				"AD_SETTING_SP", MODE_PRIVATE);
		boolean isad = pre.getBoolean("isAD", true);
		if (isad)
		{
		}
		
		// The sound state is static and may already exist; it is built here only if it is missing.
		if (Constant.soundPool == null || Constant.soundPoolMap == null)
		{
			Constant.initSound(this);
		}

	}

	// 事件响应
	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		final int eventaction = event.getAction();
		int x = (int) event.getRawX();
		int y = (int) event.getRawY();

		switch (eventaction)
		{
		case MotionEvent.ACTION_DOWN:
			if (app.isSound())
			{
				try
				{
					// Plays the piece's own sound, found by its tag. Any exception leads to the
					// sounds being set up again, and this sound is not retried.
					Constant.soundPool.play(Constant.soundPoolMap.get(String
									.valueOf(v.getTag())), Constant.volumn, Constant.volumn,
							0, 0, 1);
				} catch (Exception e)
				{
					Constant.initSound(self);
				}
			}

			// On the first touch the hint fades out and is then set GONE, so later touches skip
			// this block.
			if (tip.getVisibility() != View.GONE)
			{
				tip.setAnimation(AnimationUtils.loadAnimation(self,
						R.anim.alpha_anim));
				tip.getAnimation().setAnimationListener(
						new AnimationListener()
						{

							@Override
							public void onAnimationStart(Animation animation)
							{
							}

							@Override
							public void onAnimationRepeat(Animation animation)
							{
							}

							@Override
							public void onAnimationEnd(Animation animation)
							{
								tip.setVisibility(View.GONE);
							}
						});
			}

			temp[0] = (int) event.getX();
			// Using raw y minus the top keeps the finger at the same height on the view while it
			// moves. For example, DOWN at raw y 500 on a view whose top is 300 gives 200, so a
			// MOVE to raw y 550 puts the top at 350.
			temp[1] = y - v.getTop();

			// Raised so the dragged piece draws over its siblings.
			v.bringToFront();
			break;
		case MotionEvent.ACTION_MOVE:
			// Sets the view's bounds directly with layout(), keeping its width and height, instead
			// of changing its layout params.
			v
					.layout(x - temp[0], y - temp[1], v.getWidth() + x
							- temp[0], y - temp[1] + v.getHeight());
			v.postInvalidate();
			break;
		case MotionEvent.ACTION_UP:
			// Matches the dropped piece to its target by tag; an unknown tag leaves ib null, and
			// the drop is then ignored.
			ImageView ib = null;

			if (v.getTag().equals("shop_1_1"))
			{
				ib = ib1;
			}
			else if (v.getTag().equals("shop_1_2"))
			{
				ib = ib2;
			}
			// Centre of the dropped piece, which is tested against a window around the target.
			int vx = v.getLeft() + (v.getWidth() / 2);
			int vy = v.getTop() + (v.getHeight() / 2);

			if (ib == null)
			{
				break;
			}
			// The hit window is 100 px wide and centred on the target. For example, a target at
			// left 100 with width 120 has its centre at 160, so the piece's centre must lie
			// strictly between 110 and 210.
			int sx1 = ib.getLeft() + (ib.getWidth() / 2) - 50;
			int sx2 = ib.getLeft() + (ib.getWidth() / 2) + 50;

			// Vertically the window starts 140 px below the target's top and is as tall as the
			// target. For example, top 200 and height 100 give the open range 340 to 440.
			int sy1 = ib.getTop() + 80 + 60;
			int sy2 = sy1 + ib.getHeight();
			Log.i("vx", vx + "");
			Log.i("vy", vy + "");
			boolean xpass;
			boolean ypass;
			if (vx > sx1 && vx < sx2)
			{
				xpass = true;
			}
			else
			{
				xpass = false;
			}

			if (vy > sy1 && vy < sy2)
			{
				ypass = true;
			}
			else
			{
				ypass = false;
			}

			if (xpass && ypass)
			{
				// Slides the piece from its centre to the target point: in x to the target's
				// centre (sx1 + 50), and in y to the middle of the shifted window.
				TranslateAnimation moveAnim = new TranslateAnimation(
						0, sx1 + 50 - vx, 0,
						sy1 + (ib.getHeight() / 2) - vy);
				moveAnim.setDuration(1000);
				final ImageView vv = (ImageView) v;
				final ImageView fib = (ImageView) ib;
				moveAnim.setAnimationListener(new AnimationListener()
				{

					@Override
					public void onAnimationStart(Animation animation)
					{
					}

					@Override
					public void onAnimationRepeat(Animation animation)
					{
					}

					@Override
					public void onAnimationEnd(Animation animation)
					{
						// When the slide ends, the piece is hidden and its image is copied onto
						// the target. The hidden piece takes no more touches, so it cannot be
						// counted twice.
						vv.setVisibility(View.GONE);
						fib.setImageDrawable(vv.getDrawable());

						score++;
						Log.i("score", String.valueOf(score));
						if (score == 2)
						{
							if (app.isSound())
							{
								
								try
								{
									Constant.soundPool.play(
											Constant.soundPoolMap.get("pass"),
											Constant.volumn, Constant.volumn, 0, 0, 1);
								} catch (Exception e)
								{
									Constant.initSound(self);
								}
							}

							// Shows the pass banner, which opens Shop2 when its animation ends.
							passTip(Shop2.class);

							score = 0;
						}
					}
				});
				v.startAnimation(moveAnim);
				if (app.isSound())
				{
					
					try
					{
						Constant.soundPool.play(
								Constant.soundPoolMap.get("bingo"),
								Constant.volumn, Constant.volumn, 0, 0, 1);
					} catch (Exception e)
					{
						Constant.initSound(self);
					}
				}
				break;
			}

			// On a miss the piece shakes where it was dropped and the wrong sound plays; it is not
			// moved back.
			Animation shakeAnim = AnimationUtils.loadAnimation(self,
					R.anim.shake_x);
			v.startAnimation(shakeAnim);
			if (app.isSound())
			{
				
				try
				{
					Constant.soundPool.play(Constant.soundPoolMap
							.get("wrong"), Constant.volumn, Constant.volumn, 0,
							0, 1);
				} catch (Exception e)
				{
					Constant.initSound(self);
				}
			}
			break;
		}
		// Consuming every event keeps MOVE and UP coming to this listener after DOWN.
		return true;
	}

	// 本界面过关显示

	public void passTip(final Class cls)
	{
		RelativeLayout pass_rl = (RelativeLayout) findViewById(R.id.pass_rl);
		pass_rl.setVisibility(View.VISIBLE);
		ImageView pass_tip = (ImageView) findViewById(R.id.pass_tip);
		Animation pass_tip_animation = AnimationUtils.loadAnimation(this,
				R.anim.pass_tip);
		pass_tip_animation.setFillAfter(true);// 动画执行完后保持动画的最后状态
		pass_tip_animation.setFillBefore(false);// 动画执行完后是否回到初始状态
		pass_tip_animation.setRepeatCount(0);// 设置重复次数
		pass_tip.startAnimation(pass_tip_animation);

		pass_tip_animation.setAnimationListener(new AnimationListener()
		{

			@Override
			public void onAnimationStart(Animation animation)
			{

			}

			@Override
			public void onAnimationRepeat(Animation animation)
			{

			}

			@Override
			public void onAnimationEnd(Animation animation)
			{
				// With a null cls the banner is only shown, and no screen follows.
				if (cls != null)
				{
					Intent i = new Intent();
					i.setClass(self, cls);
					// This flag stops onUserLeaveHint from firing here when the next level opens,
					// so the music is not stopped as it would be for Home.
					i.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
					self.startActivity(i);
				}
			}
		});
	}

	// Home键按下
	@Override
	protected void onUserLeaveHint()
	{
		// Leaving by Home stops the background music service and records in the application that
		// it is off.
		if (app.isBgsound())
		{
			Intent intent = new Intent(self, MusicService.class);
			stopService(intent);
			app.setBgsound(false);
		}

		super.onUserLeaveHint();
	}

	/***
	 * 添加Banner广告
	 */
	public void addBanne()
	{
		// 判断一下当前的时间,当处于活动时间时不显示广告
		java.util.Calendar ca = Calendar.getInstance();
		int year = ca.get(java.util.Calendar.YEAR);
		int month = ca.get(java.util.Calendar.MONTH);
		int day = ca.get(Calendar.DAY_OF_MONTH);

		// No banner is added inside one fixed calendar window; at all other times one is.
		if (year == 2014 && month == 2 && (month == 2 && (day >= 24 && day <= 25)))
		{
			// no show
		}
		else
		{
			// The banner goes into a new LinearLayout, added over the content and aligned to the
			// bottom.
			LinearLayout adlayout = new LinearLayout(this);
			adlayout.setGravity(Gravity.LEFT | Gravity.BOTTOM);
			LayoutParams layoutParams = new LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
			AppConnect.getInstance(this).showBannerAd(this, adlayout);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			this.addContentView(adlayout, layoutParams);
		}
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		// Finishing on every stop means this screen is destroyed, not kept on the back stack,
		// whenever it is hidden: after passTip opens the next level and after Home alike.
		finish();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}

}
