/*
 * Runs one drag-and-drop level with four pieces, using the same scheme as the three-piece level
 * before it. onTouch drags a tagged piece and checks its drop point against a window around the
 * target picked by its tag. A hit animates the piece onto the target, hides it, gives the target
 * its picture and counts it. A miss shakes it. When the count reaches four, the pass sound plays
 * and passTip shows an overlay whose animation end opens LivingRoom5. Sounds come from the shared
 * soundPool in Constant and play only while the application's sound flag is on.
 */
package cn.com.jalrenia.tuotuo2.livingroom;

import android.app.Activity;
import android.content.Context;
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
import android.widget.TextView;

import cn.com.jalrenia.tuotuo2.MusicService;
import cn.com.jalrenia.tuotuo2.R;
import cn.com.jalrenia.tuotuo2.Tuotuoapp;
import cn.com.jalrenia.tuotuo2.util.Constant;

import com.selbedex.ShowHDK;

import java.util.Calendar;

public class LivingRoom4 extends Activity implements OnTouchListener {

	/**
	 * Holds this so the anonymous animation listeners can reach the activity.
	 */
	LivingRoom4 self;
	Tuotuoapp app;

	ImageView iv1;
	ImageView iv2;
	ImageView iv3;
	ImageView iv4;

	ImageView ib1;
	ImageView ib2;
	ImageView ib3;
	ImageView ib4;

	/**
	 * Offset of the finger inside the grabbed piece, set on ACTION_DOWN: [0] from the touch x
	 * within the view, [1] from raw y minus the view's top. One array serves all four pieces.
	 */
	int[] temp = new int[2];
	TextView tip;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.livingroom4);
		ShowHDK.Show(this);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		self = this;
		tip = (TextView) this.findViewById(R.id.step_tip);
		app = (Tuotuoapp) this.self.getApplication();

		iv1 = (ImageView) this.findViewById(R.id.iv1);
		iv2 = (ImageView) this.findViewById(R.id.iv2);
		iv3 = (ImageView) this.findViewById(R.id.iv3);
		iv4 = (ImageView) this.findViewById(R.id.iv4);
		ib1 = (ImageView) this.findViewById(R.id.ib1);
		ib2 = (ImageView) this.findViewById(R.id.ib2);
		ib3 = (ImageView) this.findViewById(R.id.ib3);
		ib4 = (ImageView) this.findViewById(R.id.ib4);

		// The tags choose each piece's target on ACTION_UP and name the sound played when it is
		// pressed.
		iv1.setTag("livingroom_4_1");
		iv2.setTag("livingroom_4_2");
		iv3.setTag("livingroom_4_3");
		iv4.setTag("livingroom_4_4");

		iv1.setOnTouchListener(this);
		iv2.setOnTouchListener(this);
		iv3.setOnTouchListener(this);
		iv3.setOnTouchListener(this);
		iv4.setOnTouchListener(this);

		SharedPreferences mSharedPreferences = getSharedPreferences(
				"AD_SETTING_SP", Context.MODE_PRIVATE);
		boolean isAD = mSharedPreferences.getBoolean("isAD", true);
		if (isAD) {
		}

		// Sound state lives in Constant and is loaded here only if an earlier screen has not
		// already done so.
		if(Constant.soundPool==null||Constant.soundPoolMap==null){
			Constant.initSound(this);
		}
	}

	/**
	 * Number of pieces placed; four completes the level, after which it returns to 0.
	 */
	int score = 0;

	/**
	 * 拖动button
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {

		// Screen-relative raw coordinates, combined with the offsets in temp to position the
		// piece.
		int eventaction = event.getAction();
		int x = (int) event.getRawX();
		int y = (int) event.getRawY();

		switch (eventaction) {
		case MotionEvent.ACTION_DOWN:
			if (app.isSound()) {
				try {
					// Looks up the piece's own sound by its tag. On any exception the shared sound
					// state is rebuilt, and this press plays nothing.
					Constant.soundPool.play(Constant.soundPoolMap.get(String
							.valueOf(v.getTag())), Constant.volumn,
							Constant.volumn, 0, 0, 1);
				} catch (Exception e) {
					Constant.initSound(self);
				}
			}

			// 隐藏提示
			if (tip.getVisibility() != View.GONE) {
				// The hint fades out on a press and is set GONE only in the fade's end callback.
				// While it is already GONE the block is skipped.
				tip.setAnimation(AnimationUtils
						.loadAnimation(self, R.anim.alpha_anim));
				tip.getAnimation().setAnimationListener(
						new AnimationListener() {

							@Override
							public void onAnimationStart(Animation animation) {
							}

							@Override
							public void onAnimationRepeat(Animation animation) {
							}

							@Override
							public void onAnimationEnd(Animation animation) {
								tip.setVisibility(View.GONE);
							}
						});
			}

			temp[0] = (int) event.getX();
			temp[1] = y - v.getTop();
			// Bringing the piece to the front keeps it above the other pieces during the drag.
			v.bringToFront();
			break;

		case MotionEvent.ACTION_MOVE:
			// Places the piece so the grabbed point follows the finger. Example: offset (20, 600)
			// and finger at (300, 1000) give left 280 and top 400.
			v.layout(x - temp[0], y - temp[1], x - temp[0] + v.getWidth(), y
					- temp[1] + v.getHeight());
			v.postInvalidate();
			break;

		case MotionEvent.ACTION_UP:
			ImageView ib = null;
			// Unknown tags leave ib null, and the release ends at the check below with no sound or
			// shake.
			if (v.getTag().equals("livingroom_4_1")) {
				ib = ib1;
			} else if (v.getTag().equals("livingroom_4_2")) {
				ib = ib2;
			} else if (v.getTag().equals("livingroom_4_3")) {
				ib = ib3;
			} else if (v.getTag().equals("livingroom_4_4")) {
				ib = ib4;
			}
			// Drop point: the piece's centre in parent coordinates, compared with the target's
			// parent-relative bounds.
			final int vx = v.getLeft() + v.getWidth() / 2;
			final int vy = v.getTop() + v.getHeight() / 2;

			if (ib == null)
				break;

			// Hit window: x strictly between 50 pixels left and right of the target's centre, y
			// from 140 below the target's top down one target height. For a target at left 200,
			// width 60, top 100 and height 90 that is x 180..280 and y 240..330.
			int sx1 = ib.getLeft() + ib.getWidth() / 2 - 50;
			int sx2 = ib.getLeft() + ib.getWidth() / 2 + 50;
			int sy1 = ib.getTop() + 80 + 60;
			int sy2 = sy1 + ib.getHeight();

			Log.i("vx", String.valueOf(vx));
			Log.i("vy", String.valueOf(vy));

			// 判断落点是否通过
			boolean xpass = false;
			boolean ypass = false;
			xpass = (vx > sx1 && vx < sx2) ? true : false;
			ypass = (vy > sy1 && vy < sy2) ? true : false;
			if (xpass & ypass) {
				// Moves the piece's centre to (sx1 + 50, sy1 + height / 2). With the example above
				// and a centre at (250, 300), dx = 230 - 250 = -20 and dy = 45 + 240 - 300 = -15.
				TranslateAnimation a = new TranslateAnimation(0, sx1 + 50 - vx,
						0, ib.getHeight() / 2 + sy1 - vy);
				a.setDuration(1000);
				final ImageView vv = (ImageView) v;
				final ImageView fib = (ImageView) ib;
				a.setAnimationListener(new AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {
					}

					@Override
					public void onAnimationRepeat(Animation animation) {

					}

					@Override
					public void onAnimationEnd(Animation animation) {
						// Only after the one-second slide is the piece hidden and its picture
						// copied to the target.
						vv.setVisibility(View.GONE);
						fib.setImageDrawable(vv.getDrawable());
						score++;
						Log.i("score", String.valueOf(score));

						// The fourth placement finishes the level; the counter is cleared once
						// passTip has been started.
						if (score == 4) {
							if (app.isSound()) {
								try {
									Constant.soundPool.play(Constant.soundPoolMap
											.get("pass"), Constant.volumn,
											Constant.volumn, 0, 0, 1);
								} catch (Exception e) {
									Constant.initSound(self);
								}
							}
							passTip(LivingRoom5.class);
							score = 0;
						}

					}
				});

				// The bingo sound starts together with the slide.
				v.startAnimation(a);
				if (app.isSound()) {
					try {
						Constant.soundPool.play(Constant.soundPoolMap
								.get("bingo"), Constant.volumn, Constant.volumn,
								0, 0, 1);
					} catch (Exception e) {
						Constant.initSound(self);
					}
				}
			} else {

				// A miss plays shake_x and the wrong sound, leaving the piece at its dropped
				// position.
				Animation shakeAnim = AnimationUtils.loadAnimation(self,
						R.anim.shake_x);
				v.startAnimation(shakeAnim);

				if (app.isSound()) {
					try {
						Constant.soundPool.play(Constant.soundPoolMap
								.get("wrong"), Constant.volumn, Constant.volumn,
								0, 0, 1);
					} catch (Exception e) {
						Constant.initSound(self);
					}
				}

			}

			break;
		default:
			break;
		}

		// Consuming the event keeps MOVE and UP coming to this piece.
		return true;

	}

	@Override
	protected void onUserLeaveHint() {
		// When the user leaves the app, the music service is stopped and the app's background flag
		// cleared.
		if (app.isBgsound()) {
			Intent intent = new Intent(self, MusicService.class);
			this.stopService(intent);
			app.setBgsound(false);
		}
		super.onUserLeaveHint();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// The level finishes whenever it stops, so starting LivingRoom5 also closes this one.
		this.finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Reveals pass_rl, plays pass_tip once keeping its final frame, and when it ends starts cls. A
	 * null cls only shows the overlay.
	 */
	public void passTip(final Class cls) {

		RelativeLayout pass_rl = (RelativeLayout) this
				.findViewById(R.id.pass_rl);
		pass_rl.setVisibility(View.VISIBLE);
		ImageView pass_tip = (ImageView) this.findViewById(R.id.pass_tip);
		Animation pass_tip_animation = AnimationUtils.loadAnimation(this,
				R.anim.pass_tip);

		pass_tip_animation.setFillAfter(true);
		pass_tip_animation.setFillBefore(false);
		pass_tip_animation.setRepeatCount(0);
		pass_tip.startAnimation(pass_tip_animation);
		pass_tip_animation.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {

				if (cls != null) {
					Intent i = new Intent();
					i.setClass(self, cls);
					// Starting the next level with this flag prevents onUserLeaveHint here, so the
					// music keeps playing.
					i.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
					self.startActivity(i);
				}

			}
		});
	}

	/**
	 * Outside one fixed window of days, creates a bottom-left layout, lets AppConnect's
	 * showBannerAd fill it and adds it as extra content aligned to the bottom.
	 */
	public void addBanne() {
		Calendar ca = Calendar.getInstance();// 得到一个Calendar的实例
		int year = ca.get(Calendar.YEAR); // 获取年份
		int month = ca.get(Calendar.MONTH); // 获取月份
		int day = ca.get(Calendar.DATE); // 获取日
		if (!(year == 2014 && month == Calendar.MARCH && (month == Calendar.MARCH && (day >= 24 && day <= 25)))) {
			/** 下面是展示积分广告Banner的代码 - BEGIN */
			LinearLayout adlayout = new LinearLayout(this);
			adlayout.setGravity(Gravity.BOTTOM | Gravity.LEFT);
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.MATCH_PARENT);
			AppConnect.getInstance(this).showBannerAd(this, adlayout);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			addContentView(adlayout, layoutParams);
		}
	}
	
}
