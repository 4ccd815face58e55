/*
 * The three-picture level that LivingRoom1 leads to, built on the same drag-and-drop scheme. Each
 * of iv1–iv3 carries a tag that picks its target among ib1–ib3 and its grab sound from the sound
 * map in Constant. onTouch records a grab offset on press, moves the view on each drag step, and
 * on release tests the picture's centre against a box around its target. A hit slides the picture
 * in and bumps score. At 3 the pass sound plays and passTip opens LivingRoom3.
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

public class LivingRoom2 extends Activity implements OnTouchListener {
	/**
	 * Used as the Context inside anonymous listeners, where this would refer to the listener.
	 */
	LivingRoom2 self;
	ImageView iv1, iv2, iv3;
	ImageView ib1, ib2, ib3;
	Tuotuoapp app;
	TextView tip;

	/**
	 * Offset between finger and view, written on press and read by each move event of that drag.
	 */
	int[] temp = new int[2];
	/**
	 * Successful drops so far; passing needs 3, after which it is set back to 0.
	 */
	int score = 0;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.livingroom2);
		ShowHDK.Show(this);
		// 设置全屏属性
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		self = this;
		tip = (TextView) findViewById(R.id.step_tip);
		app = (Tuotuoapp) self.getApplication();

		iv1 = (ImageView) this.findViewById(R.id.iv1);
		iv2 = (ImageView) this.findViewById(R.id.iv2);
		iv3 = (ImageView) this.findViewById(R.id.iv3);

		ib1 = (ImageView) this.findViewById(R.id.ib1);
		ib2 = (ImageView) this.findViewById(R.id.ib2);
		ib3 = (ImageView) this.findViewById(R.id.ib3);

		// These strings must match both the checks in ACTION_UP and the keys in
		// Constant.soundPoolMap; a tag missing from the ACTION_UP checks leaves that picture with
		// no target.
		iv1.setTag("livingroom_2_1");
		iv2.setTag("livingroom_2_2");
		iv3.setTag("livingroom_2_3");

		iv1.setOnTouchListener(this);
		iv2.setOnTouchListener(this);
		iv3.setOnTouchListener(this);
		
		 SharedPreferences settings = getSharedPreferences("AD_SETTING_SP",
		Context.MODE_PRIVATE);
		 boolean isAD = settings.getBoolean("isAD", true);
		 if (isAD) {
		 }
		 // Reuses the static pool when an earlier level already built it.
		 if (Constant.soundPool == null || Constant.soundPoolMap == null) {
				Constant.initSound(this);
			}
	}

	/**
	 * Consuming every event keeps the whole gesture, through ACTION_UP, on this view.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int eventaction = event.getAction();
		int x = (int) event.getRawX();
		int y = (int) event.getRawY();
		int[] i = new int[2];
		switch (eventaction) {
		case MotionEvent.ACTION_DOWN: // 按下事件
			if (app.isSound()) {
				try {
					Constant.soundPool.play(
							Constant.soundPoolMap.get(String.valueOf(v.getTag())), Constant.volumn, Constant.volumn,
							0, 0, 1);
				} catch (Exception e) {
					// On any failure the pool is rebuilt for later touches; this grab stays
					// silent.
					Constant.initSound(self);
				}
			}
			// Fades the hint out on the first grab; its end listener sets it to GONE so later
			// grabs skip this.
			if (tip.getVisibility() != View.GONE) {
				tip.setAnimation(AnimationUtils.loadAnimation(self,
						R.anim.alpha_anim));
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
			// Horizontal offset is the touch position inside the view; vertical offset is raw y
			// minus the view's top. For example, getX 20, top 300 and raw y 650 give temp = (20,
			// 350).
			i[0] = (int) event.getX();
			i[1] = y - v.getTop();
			temp[0] = i[0];
			temp[1] = i[1];
			// Keeps the picture being dragged on top of its siblings.
			v.bringToFront();
			break;
		case MotionEvent.ACTION_MOVE: // 移动事件
			// With temp = (20, 350), a move to raw (500, 700) places the view at left 480, top
			// 350.
			i[0] = x - temp[0];
			i[1] = y - temp[1];
			v.layout(i[0], i[1], v.getWidth() + i[0], i[1] + v.getHeight());
			v.postInvalidate();
			break;

		case MotionEvent.ACTION_UP: // 抬起 事件
			// 判定拖动图片是否可移走 如何判断依据是 两个图像的重合区域

			// 分别获取两图像的中心点坐标 并求出需要位移的量 实现动画效果
			View ib = null;
			// Each tag chooses its own target; ib stays null for any other tag, and the release is
			// then ignored.
			if (v.getTag().equals("livingroom_2_1")) {
				ib = ib1;
			} else if (v.getTag().equals("livingroom_2_2")) {
				ib = ib2;
			} else if (v.getTag().equals("livingroom_2_3")) {
				ib = ib3;
			}

			// Centre of the released picture, compared with the target's box in the same parent
			// coordinates.
			int vx = v.getLeft() + v.getWidth() / 2;
			int vy = v.getTop() + v.getHeight() / 2;
			if (ib == null)
				break;
			// Accepted centres lie strictly inside a band 100 wide around the target's centre x
			// and a band as tall as the target starting 140 below its top. A target at left 40,
			// top 100, 120 by 80 gives x from 51 to 149 and y from 241 to 319.
			int sx1 = ib.getLeft() + ib.getWidth() / 2 - 50;
			int sx2 = ib.getLeft() + ib.getWidth() / 2 + 50;
			int sy1 = ib.getTop() + 80 + 60;
			int sy2 = sy1 + ib.getHeight();
			Log.i("vx", vx + "");
			Log.i("vy", vy + "");
			boolean xpass = false;
			boolean ypass = false;
			if (vx > sx1 && vx < sx2)
				xpass = true;
			if (vy > sy1 && vy < sy2)
				ypass = true;
			// 获取动画
			// 平移动画

			if (xpass && ypass) {
				// Moves the centre to the target's centre x and the vertical middle of the box;
				// with that target and a centre at (90, 300), the shift is (10, -20).
				TranslateAnimation a = new TranslateAnimation(
						0, sx1 + 50 - vx,
						0, ib.getHeight() / 2 + sy1 - vy);
				// 设置动画时长
				a.setDuration(1000);
				// 设置动画事件监听器
				final ImageView vv = (ImageView) v;
				final ImageView fib = (ImageView)ib;
				a.setAnimationListener(new AnimationListener() {
					// 动画结束时
					public void onAnimationEnd(Animation animation) {
						// When the slide ends, the picture is hidden and the target takes its
						// drawable, so each match shows on the target.
						vv.setVisibility(View.GONE);
						fib.setImageDrawable(vv.getDrawable());
						score++;
						Log.i("score", score + "");
						// The third finished drop plays the pass sound and moves on to
						// LivingRoom3.
						if (score == 3) {
							if (app.isSound()) {
								try {
									Constant.soundPool.play(
											Constant.soundPoolMap.get("pass"), Constant.volumn,
											Constant.volumn, 0, 0, 1);
								} catch (Exception e) {
									Constant.initSound(self);
								}
							}

							passTip(LivingRoom3.class);

							score = 0;
						}
					}

					// 重复大时
					public void onAnimationRepeat(Animation animation) {
					}

					// 开始执行时
					public void onAnimationStart(Animation animation) {
					}
				});
				// The slide starts and the match sound plays at release, but score only rises in
				// the end listener a second later.
				v.startAnimation(a);

				if (app.isSound()) {
					try {
						Constant.soundPool.play(
								Constant.soundPoolMap.get("bingo"), Constant.volumn,
								Constant.volumn, 0, 0, 1);
					} catch (Exception e) {
						Constant.initSound(self);
					}
				}

			} else {

				// Outside the box the picture only shakes and the wrong sound plays; score stays
				// as it was.
				Animation shakeAnim = AnimationUtils.loadAnimation(self,
						R.anim.shake_x);
				v.startAnimation(shakeAnim);
				if (app.isSound()) {
					try {
						Constant.soundPool.play(
								Constant.soundPoolMap.get("wrong"), Constant.volumn,
								Constant.volumn, 0, 0, 1);
					} catch (Exception e) {
						Constant.initSound(self);
					}
				}
			}
			break;
		}
		return true;
	}
	/**
	 * 处理Home键.
	 */
	@Override
	protected void onUserLeaveHint() {
		// Leaving by choice, for example with Home, stops the music service and clears the flag
		// when background music is on.
		if (app.isBgsound()) {
			Intent intent = new Intent(self, MusicService.class);
			stopService(intent);
			((Tuotuoapp) self.getApplication())
					.setBgsound(false);
		}
		super.onUserLeaveHint();
	}

	@Override
	protected void onStop() {
		// The level finishes whenever it stops, so the back stack never brings the player back to
		// it.
		super.onStop();
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * Reveals the pass overlay, plays its animation held at the last frame, and on its end
	 * launches cls unless cls is null.
	 */
	public void passTip(final Class cls) {
		RelativeLayout pass_rl = (RelativeLayout) findViewById(R.id.pass_rl);
		pass_rl.setVisibility(View.VISIBLE);
		ImageView pass_tip = (ImageView) findViewById(R.id.pass_tip);
		Animation pass_tip_animation = AnimationUtils.loadAnimation(this,R.anim.pass_tip); // 加载动画文件
		pass_tip_animation.setFillAfter(true); // 动画执行完后是否停留在执行完的状态 
		pass_tip_animation.setFillBefore(false);
		pass_tip_animation.setRepeatCount(0); // 执行次数
		pass_tip.startAnimation(pass_tip_animation); // 开始执行动画
		pass_tip_animation.setAnimationListener(new AnimationListener() {

			public void onAnimationEnd(Animation animation) {
				if (cls != null) {
					Intent i = new Intent();
					i.setClass(self, cls);
					// This flag suppresses onUserLeaveHint for this activity, so background music
					// keeps playing into the next level.
					i.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
					self.startActivity(i);
				}
			}

			public void onAnimationRepeat(Animation animation) {
			}

			public void onAnimationStart(Animation animation) {
			}
		});
	}
	
	/**
	 * Puts a full-size, bottom-aligned container on screen and asks showBannerAd to fill it,
	 * except on two fixed days named in the condition.
	 */
	public void addBanne(){
		Calendar ca = Calendar.getInstance();// 得到一个Calendar的实例  
        int year=  ca.get(Calendar.YEAR);// 获取年份  
        int month=ca.get(Calendar.MONTH);// 获取月份  
        int day=ca.get(Calendar.DATE);// 获取日  
        if(year!=2014 || month!=2 || (month==2&& (day<24||day>25))){
        	LinearLayout adlayout = new LinearLayout(this);
			adlayout.setGravity(Gravity.LEFT | Gravity.BOTTOM);
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
			AppConnect.getInstance(this).showBannerAd(this, adlayout);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			addContentView(adlayout, layoutParams);
        }
	}

}
