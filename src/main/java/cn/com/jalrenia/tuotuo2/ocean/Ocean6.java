/*
 * Runs the next matching level: four pieces are dragged, each onto its own target image. A press
 * plays the piece's sound, hides the hint and saves the grab offset. Moves relayout the piece
 * under the finger. A release compares the piece's center with a band around its target, then
 * either slides it in or shakes it. Hits add to the shared score; at four, passTip plays the
 * overlay and then starts Ocean7, and onStop finishes this screen.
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

public class Ocean6 extends Activity implements View.OnTouchListener {
	/**
	 * Offset saved on press and read on every move: the touch x inside the piece, and raw y less
	 * the piece's top.
	 */
	int[] temp = new int[2];
	/**
	 * Number of pieces placed; it is bumped in the slide's end callback and cleared after the
	 * fourth.
	 */
	int score = 0;
	Tuotuoapp app;
	Ocean6 self;
	ImageView iv1;
	ImageView iv2;
	ImageView iv3;
	ImageView iv4;

	ImageView ib1;
	ImageView ib2;
	ImageView ib3;
	ImageView ib4;
	TextView tip;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ocean6);
		ShowHDK.Show(this);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);// 全屏显示
		self = this;
		tip = (TextView) findViewById(R.id.step_tip);
		app = (Tuotuoapp) self.getApplication();

		iv1 = (ImageView) findViewById(R.id.iv1);
		iv2 = (ImageView) findViewById(R.id.iv2);
		iv3 = (ImageView) findViewById(R.id.iv3);
		iv4 = (ImageView) findViewById(R.id.iv4);

		ib1 = (ImageView) findViewById(R.id.ib1);
		ib2 = (ImageView) findViewById(R.id.ib2);
		ib3 = (ImageView) findViewById(R.id.ib3);
		ib4 = (ImageView) findViewById(R.id.ib4);
		//读取广告设置
		SharedPreferences sharedPreferences = this.getSharedPreferences("AD_SETTING_SP", MODE_PRIVATE);
		boolean isAD = sharedPreferences.getBoolean("isAD", true);
		if(isAD) {
		}
		// The tag is the link between a piece, its press sound in the sound map, and its target in
		// ACTION_UP.
		iv1.setTag("ocean_6_1");
		iv2.setTag("ocean_6_2");
		iv3.setTag("ocean_6_3");
		iv4.setTag("ocean_6_4");

		iv1.setOnTouchListener(this);
		iv2.setOnTouchListener(this);
		iv3.setOnTouchListener(this);
		iv3.setOnTouchListener(this);
		iv4.setOnTouchListener(this);
		// Sound state is static and shared between screens, so it is built only if an earlier
		// screen has not already done so.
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
		// Every branch returns true, so the view keeps getting MOVE and UP events after the press.
		switch (eventaction) {
		case MotionEvent.ACTION_DOWN:
			if (app.isSound()) {
				try {
					// Plays the sound keyed by the tag; if playing fails, the pool is rebuilt for
					// later presses and this sound is skipped.
					Constant.soundPool.play(Constant.soundPoolMap.get(String.valueOf(v.getTag())), Constant.volumn, Constant.volumn, 0, 0, 1.0f);
				} catch (Exception e) {
					Constant.initSound(self);
				}
			}

			// Only the first press animates the hint away; after it is GONE the check fails.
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
			// Draws the dragged piece above the other pieces.
			v.bringToFront();
			break;
		case MotionEvent.ACTION_UP:
			// An unknown tag leaves ib null, and the release is ignored below.
			if (v.getTag().equals("ocean_6_1")) {
				ib = ib1;
			} else if (v.getTag().equals("ocean_6_2")) {
				ib = ib2;
			} else if (v.getTag().equals("ocean_6_3")) {
				ib = ib3;
			}else if (v.getTag().equals("ocean_6_4")) {
				ib = ib4;
			}
			// The drop point is the center of the piece's current layout.
			int vx = v.getLeft() + v.getWidth() / 2;
			int vy = v.getTop() + v.getHeight() / 2;
			if (ib == null) {
				break;
			}
			// Target band: the center x ±50 px, and y from 140 px below the target's top for one
			// target height, with exclusive bounds. A target at left 40, width 100, top 300,
			// height 80 accepts x in (40, 140) and y in (440, 520).
			int sx1 = ib.getLeft() + ib.getWidth() / 2 - 50;
			int sx2 = ib.getLeft() + ib.getWidth() / 2 + 50;
			int sy1 = ib.getTop() + 80 + 60;

			int sy2 = sy1 + ib.getHeight();

			Log.i("vx", String.valueOf(vx));
			Log.i("vy", String.valueOf(vy));

			boolean xpass = vx > sx1 && vx < sx2 ? true : false;
			boolean ypass = vy > sy1 && vy < sy2 ? true : false;

			if (xpass && ypass) {
			
				// Offsets that bring the piece's center to the target's center x and the band's
				// mid y; with the target above and a center of (100, 470) they are (-10, 10).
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
						// After the one-second slide the piece disappears and its picture moves
						// into the target.
						vv.setVisibility(View.GONE);
						fib.setImageDrawable(vv.getDrawable());
						score++;
						Log.i("score", String.valueOf(score));
						// The fourth hit passes the level, then the score goes back to zero.
						if (score == 4) {
							if(app.isSound()) {
								try {
									Constant.soundPool.play(Constant.soundPoolMap.get("pass"), Constant.volumn, Constant.volumn, 0, 0, 1.0f);
								} catch (Exception e) {
									Constant.initSound(self);
								}
							}
							passTip(Ocean7.class);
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
				// On a miss the piece stays at its drop position and plays a horizontal shake.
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
			// Moves the piece so the point first pressed stays under the finger, keeping its width
			// and height.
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
		// A home-style exit stops the music service and marks background sound as off.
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
		// Finishing on every stop also closes this level once the next one is started from
		// passTip.
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	//广告部分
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
			// Unless today falls in the hard-coded window tested above, an ad container is filled
			// by the SDK and added over the layout, aligned to the bottom.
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
	//过关提示
	public void passTip(final Class cls) {
		// Shows the pass overlay, runs its animation once, and starts cls only after the animation
		// ends; with a null cls nothing is started.
		RelativeLayout pass_rl = (RelativeLayout) findViewById(R.id.pass_rl);
		pass_rl.setVisibility(View.VISIBLE);
		ImageView pass_tip = (ImageView) findViewById(R.id.pass_tip);
		Animation pass_tip_animation = AnimationUtils.loadAnimation(this,
				R.anim.pass_tip);
		// Keeping the final frame stops the overlay from snapping back before the next activity
		// appears.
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
}
