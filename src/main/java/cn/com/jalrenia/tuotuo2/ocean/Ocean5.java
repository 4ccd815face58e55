/*
 * Runs a drag-and-drop matching level: the player drags three pieces, each onto its own target
 * image. onTouch remembers the grab offset on press, moves the piece on drag, and on release
 * checks whether the piece's center lies inside a band around its target. A hit slides the piece
 * onto the target, hides it and copies its picture into the target. A miss shakes it. The shared
 * score counts hits; at three, passTip shows an overlay whose end starts Ocean6, and onStop then
 * finishes this screen.
 */
package cn.com.jalrenia.tuotuo2.ocean;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.openapi.v3.AppConnect;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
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

public class Ocean5 extends Activity implements View.OnTouchListener {
	/**
	 * Grab offset kept from ACTION_DOWN to ACTION_MOVE: index 0 is the touch x inside the piece,
	 * index 1 is raw y minus the piece's top.
	 */
	int[] temp = new int[2];
	/**
	 * Hits so far in this level; changed only inside the slide animation's end callback, and reset
	 * after reaching three.
	 */
	int score = 0;
	Tuotuoapp app;
	Ocean5 self;
	ImageView iv1;
	ImageView iv2;
	ImageView iv3;
	ImageView ib1;
	ImageView ib2;
	ImageView ib3;
	TextView tip;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ocean5);
		ShowHDK.Show(this);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);// 全屏显示
		self = this;
		tip = (TextView) findViewById(R.id.step_tip);
		app = (Tuotuoapp) self.getApplication();

		iv1 = (ImageView) findViewById(R.id.iv1);
		iv2 = (ImageView) findViewById(R.id.iv2);
		iv3 = (ImageView) findViewById(R.id.iv3);

		ib1 = (ImageView) findViewById(R.id.ib1);
		ib2 = (ImageView) findViewById(R.id.ib2);
		ib3 = (ImageView) findViewById(R.id.ib3);
		
		// Each tag picks both the sound played on press and, in ACTION_UP, the target the piece
		// must reach.
		iv1.setTag("ocean_5_1");
		iv2.setTag("ocean_5_2");
		iv3.setTag("ocean_5_3");

		iv1.setOnTouchListener(this);
		iv2.setOnTouchListener(this);
		iv3.setOnTouchListener(this);
		//读取广告设置
		SharedPreferences sharedPreferences = this.getSharedPreferences("AD_SETTING_SP", MODE_PRIVATE);
		boolean isAD = sharedPreferences.getBoolean("isAD", true);
		if(isAD) {
		}
		// Sound setup lives in shared static state, so it is created once and reused by later
		// screens.
		if (Constant.soundPool == null || Constant.soundPoolMap == null) {
			Constant.initSound(this);
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int eventaction = event.getAction();
		int x = (int) event.getRawX();
		int y = (int) event.getRawY();
		View ib = null;
		// Returning true below consumes the press, which is what lets the same view receive the
		// later MOVE and UP events.
		switch (eventaction) {
		case MotionEvent.ACTION_DOWN:
			if (app.isSound()) {
				try {
					// The sound is looked up by the piece's tag; any failure rebuilds the sound
					// pool instead of retrying, so that press stays silent.
					Constant.soundPool.play(Constant.soundPoolMap.get(String.valueOf(v.getTag())), Constant.volumn, Constant.volumn, 0, 0, 1.0f);
				} catch (Exception e) {
					Constant.initSound(self);
				}
			}
			// The first press fades out the hint; once it has been set to GONE, later presses skip
			// this.
			if (tip.getVisibility() != View.GONE) {
				tip.setAnimation(AnimationUtils.loadAnimation(self,
						R.anim.alpha_anim));
				tip.getAnimation().setAnimationListener(
						new Animation.AnimationListener() {

							@Override
							public void onAnimationStart(Animation animation) {

							}

							@Override
							public void onAnimationRepeat(
									Animation animation) {

							}

							@Override
							public void onAnimationEnd(
									Animation animation) {
								tip.setVisibility(View.GONE);

							}
						});
			}

			temp[0] = (int) event.getX();
			temp[1] = y - v.getTop();
			// Raises the piece above its siblings so it stays on top while being dragged.
			v.bringToFront();
			break;
		case MotionEvent.ACTION_UP:
			// A view whose tag matches none of these leaves ib null and ends the release with no
			// feedback.
			if (v.getTag().equals("ocean_5_1")) {
				ib = ib1;
			} else if (v.getTag().equals("ocean_5_2")) {
				ib = ib2;
			} else if (v.getTag().equals("ocean_5_3")) {
				ib = ib3;
			}
			// The hit test uses the piece's center as laid out by the drag, not the finger
			// position.
			int vx = v.getLeft() + v.getWidth() / 2;
			int vy = v.getTop() + v.getHeight() / 2;
			if (ib == null) {
				break;
			}
			// Accepted band: 50 px either side of the target's center, and vertically one target
			// height starting 140 px below the target's top. E.g. left 100, width 120, top 200,
			// height 100 gives x in (110, 210) and y in (340, 440), both bounds exclusive.
			int sx1 = ib.getLeft() + ib.getWidth() / 2 - 50;
			int sx2 = ib.getLeft() + ib.getWidth() / 2 + 50;
			int sy1 = ib.getTop() + 80 + 60;

			int sy2 = sy1 + ib.getHeight();

			Log.i("vx", String.valueOf(vx));
			Log.i("vy", String.valueOf(vy));

			boolean xpass = vx > sx1 && vx < sx2 ? true : false;
			boolean ypass = vy > sy1 && vy < sy2 ? true : false;

			if (xpass && ypass) {
				// Moves the piece's center to the target's center x and the band's middle y; with
				// the numbers above and a center of (170, 390) the offsets are (-10, 0).
				TranslateAnimation moveAnim = new TranslateAnimation(0, 
						sx1 + 50 - vx
				, 0, ib.getHeight() / 2 + sy1  -  vy
				);
				moveAnim.setDuration(1000);
				
				ImageView vv=(ImageView)v;
				ImageView fib=(ImageView)ib;
				
				moveAnim.setAnimationListener(new Animation.AnimationListener() {

					@Override
					public void onAnimationStart(Animation arg0) {
						
					}

					@Override
					public void onAnimationRepeat(Animation arg0) {
						
					}

					@Override
					public void onAnimationEnd(Animation arg0) {
						// The piece is hidden only after the slide ends, and its drawable is
						// copied so the target now shows it.
						vv.setVisibility(View.GONE);  
						fib.setImageDrawable(vv.getDrawable());
						score++;
						Log.i("score", String.valueOf(score));
						// Three hits end the level; the score is reset so a repeated pass would
						// need three more.
						if (score == 3) {
							if(app.isSound()) {
								try {
									Constant.soundPool.play(Constant.soundPoolMap.get("pass"), Constant.volumn, Constant.volumn, 0, 0, 1.0f);
								} catch (Exception e) {
									Constant.initSound(self);
								}
							}
							passTip(Ocean6.class);
							score = 0;
						}
					}
				});
				v.startAnimation(moveAnim);
				
				
				
				if (app.isSound()) {
					try {
						Constant.soundPool.play(
								Constant.soundPoolMap.get("bingo"), Constant.volumn, Constant.volumn, 0, 0, 1.0f);
					} catch (Exception e) {
						Constant.initSound(self);
					}
				}
			} else {
				// A miss leaves the piece where it was dropped and just shakes it.
				Animation shakeAnim = AnimationUtils.loadAnimation(self,
						R.anim.shake_x);
				v.startAnimation(shakeAnim);
				if (app.isSound()) {
					try {
						Constant.soundPool.play(
								Constant.soundPoolMap.get("wrong"), Constant.volumn, Constant.volumn, 0, 0, 1.0f);
					} catch (Exception e) {
						Constant.initSound(self);
					}
				}
			}

			break;
		case MotionEvent.ACTION_MOVE:
			// Keeps the grab point under the finger: the new left and top are the raw touch
			// position minus the saved offset, and the size stays the same.
			v.layout(x - temp[0], y - temp[1], 
					v.getWidth() + x - temp[0], 
					y - temp[1] + v.getHeight());
			v.postInvalidate();
			break;
		}
		return true;
	}

	@Override
	protected void onUserLeaveHint() {
		// Leaving through home stops the background music service and clears the flag, so the
		// music does not keep playing outside the app.
		if (app.isBgsound()) {
			Intent intent = new Intent(self, MusicService.class);
			stopService(intent);
			app.setBgsound(false);
		}
		super.onUserLeaveHint();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Any stop ends the screen, including the one caused by passTip starting the next level,
		// so going back never returns to a finished level.
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Shows the pass overlay and, when its animation ends, opens cls; a null cls only shows the
	 * overlay.
	 */
	public void passTip(final Class cls) {
		RelativeLayout pass_rl = (RelativeLayout) findViewById(R.id.pass_rl);
		pass_rl.setVisibility(View.VISIBLE);
		ImageView pass_tip = (ImageView) findViewById(R.id.pass_tip);
		Animation pass_tip_animation = AnimationUtils.loadAnimation(this,
				R.anim.pass_tip);
		// Fill-after holds the animation's last frame, so the overlay stays in place until the
		// next screen covers it.
		pass_tip_animation.setFillAfter(true);
		pass_tip_animation.setFillBefore(false);
		pass_tip_animation.setRepeatCount(0);
		pass_tip.startAnimation(pass_tip_animation);
		pass_tip_animation.setAnimationListener(new Animation.AnimationListener() {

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
					i.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
					self.startActivity(i);
				}
			}
		});
	}
	
	
	@SuppressWarnings("deprecation")
	public void addBanne() {
		// 获取系统日历
		Calendar ca=Calendar.getInstance();
		//年
		int year=ca.get(Calendar.YEAR);
		//月
		int month= ca.get(Calendar.MONTH);
		int day= ca.get(Calendar.DAY_OF_MONTH);
		//广告设置
		if(year == 2014 && month == Calendar.MARCH && (month==Calendar.MARCH &&( day >=24 && day <=25)))
		{
			//2014-03-24 ~ 2014-03-25 期间不显示广告
		}else{
			// Outside the hard-coded window in the condition above, this builds a container for
			// the ad SDK to fill and adds it over the content, aligned to the bottom.
			LinearLayout adlayout= new LinearLayout(this);
			//设置悬浮窗口位置
			adlayout.setGravity(Gravity.LEFT | Gravity.BOTTOM );
			//布局设置成全屏
			RelativeLayout.LayoutParams layoutParams= new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
					RelativeLayout.LayoutParams.FILL_PARENT	);		
			//显示广告条
			AppConnect.getInstance(this).showBannerAd(this, adlayout);
			//设置广告条在父容器的底部
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			//添加广告条到Activity对应的layout布局文件里
			addContentView(adlayout, layoutParams);
		
		
		}
		
	}
}
