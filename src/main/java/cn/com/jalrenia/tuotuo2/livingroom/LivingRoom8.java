/*
 * Runs the next drag-and-match level with four pictures and four fixed targets, using the same
 * flow as the three-piece level. onCreate tags each source so that its key selects both its sound
 * and its target, then registers this activity as the touch listener. onTouch follows the drag
 * through DOWN, MOVE and UP, and on release it either slides the piece into its target or shakes
 * it. The fourth completed slide calls passTip, which animates an overlay and then opens Kitchen1.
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
import cn.com.jalrenia.tuotuo2.kitchen.Kitchen1;
import cn.com.jalrenia.tuotuo2.util.Constant;

import com.selbedex.ShowHDK;

import java.util.Calendar;

public class LivingRoom8 extends Activity implements OnTouchListener {

	/**
	 * Holds this activity so the anonymous animation listeners can use it as a Context for sounds
	 * and intents.
	 */
	LivingRoom8 self;
	ImageView iv1, iv2, iv3, iv4;
	ImageView ib1, ib2, ib3, ib4;
	TextView tip;
	/**
	 * Grab offset, set on DOWN and read on every MOVE so the picture does not jump to the finger.
	 */
	int[] temp = new int[2];
	/**
	 * Completed matches. It goes up only when a slide ends, and after the fourth it returns to 0.
	 */
	int score = 0;
	Tuotuoapp app;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 移除标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 设置视图
		setContentView(R.layout.livingroom8);
		ShowHDK.Show(this);
		// 全屏
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// 初始化
		self = this;

		tip = (TextView) findViewById(R.id.step_tip);

		app = (Tuotuoapp) self.getApplication();
		// 左边背景
		iv1 = (ImageView) findViewById(R.id.iv1);
		iv2 = (ImageView) findViewById(R.id.iv2);
		iv3 = (ImageView) findViewById(R.id.iv3);
		iv4 = (ImageView) findViewById(R.id.iv4);
		// 右边背景
		ib1 = (ImageView) findViewById(R.id.ib1);
		ib2 = (ImageView) findViewById(R.id.ib2);
		ib3 = (ImageView) findViewById(R.id.ib3);
		ib4 = (ImageView) findViewById(R.id.ib4);
		// 左边的背景动画
		iv1.setTag("livingroom_8_1");
		iv2.setTag("livingroom_8_2");
		iv3.setTag("livingroom_8_3");
		iv4.setTag("livingroom_8_4");
		iv1.setOnTouchListener(this);
		iv2.setOnTouchListener(this);
		iv3.setOnTouchListener(this);
		iv3.setOnTouchListener(this);
		iv4.setOnTouchListener(this);
		SharedPreferences sp = getSharedPreferences("AD_SETTING_SP",
				Context.MODE_PRIVATE);
		boolean isAD = sp.getBoolean("isAD", true);
		
		// 初始化音频库
		if (Constant.soundPool == null || Constant.soundPoolMap == null) {
			Constant.initSound(self);
		}

	}

	/**
	 * Each touch on a source picture arrives here; returning true keeps the gesture's later events
	 * coming to this method.
	 */
	public boolean onTouch(View v, MotionEvent event) {
		int eventaction = event.getAction();

		int x = (int) event.getRawX();
		int y = (int) event.getRawY();

		switch (eventaction) {

		case MotionEvent.ACTION_DOWN:
			// 发声
			if (app.isSound()) {
				try {
					// The view's tag is the sound key. Any exception from play makes the shared
					// pool rebuild, and this touch gets no retry.
					Constant.soundPool.play(
							Constant.soundPoolMap.get(String.valueOf(v
									.getTag())), Constant.volumn,
							Constant.volumn, 0, 0, 1f);

				} catch (Exception e) {
					Constant.initSound(self);
				}
			}
			// 隐藏提示
			if (tip.getVisibility() != View.GONE) {
				tip.setAnimation(AnimationUtils
						.loadAnimation(self, R.anim.alpha_anim));
				tip.getAnimation().setAnimationListener(
						new AnimationListener() {

							public void onAnimationStart(Animation animation) {
							}

							public void onAnimationRepeat(Animation animation) {
							}

							public void onAnimationEnd(Animation animation) {
								tip.setVisibility(View.GONE);
							}
						});
			}

			temp[0] = (int) event.getX();
			// The y offset uses the raw y, while the x offset uses the touch x inside the view;
			// MOVE subtracts each from the matching raw coordinate.
			temp[1] = y - v.getTop();
			// Draws the dragged picture above its siblings while it moves.
			v.bringToFront();

			break;

		case MotionEvent.ACTION_MOVE:
			// Only the bounds shift; width and height stay the same. Example: raw (350, 500) with
			// temp (20, 40) puts the top-left at (330, 460).
			v.layout(x - temp[0], y - temp[1], x - temp[0] + v.getWidth(), y
					- temp[1] + v.getHeight());
			v.postInvalidate();
			break;

		case MotionEvent.ACTION_UP:
			// 区域判定，是否在区域范围中
			ImageView ib = null;
			// Each tag maps to its own target. Any other tag leaves ib null, and the release is
			// skipped.
			if (v.getTag().equals("livingroom_8_1")) {
				ib = ib1;
			} else if (v.getTag().equals("livingroom_8_2")) {
				ib = ib2;
			} else if (v.getTag().equals("livingroom_8_3")) {
				ib = ib3;
			} else if (v.getTag().equals("livingroom_8_4")) {
				ib = ib4;
			}
			// 判定
			int vx = v.getLeft() + v.getWidth() / 2;
			int vy = v.getTop() + v.getHeight() / 2;

			if (ib == null) {
				break;
			}

			// The box is 100 px wide, centred on the target, and one target height tall, starting
			// 140 px below the target's top. Example: left 200, width 80, top 100, height 90
			// accepts x in (190, 290) and y in (240, 330).
			int sx1 = ib.getLeft() + ib.getWidth() / 2 - 50;
			int sx2 = ib.getLeft() + ib.getWidth() / 2 + 50;
			int sy1 = ib.getTop() + 80 + 60;
			int sy2 = sy1 + ib.getHeight();

			Log.i("vx", "" + vx);
			Log.i("vy", "" + vy);

			boolean xpass = vx > sx1 && vx < sx2;
			boolean ypass = vy > sy1 && vy < sy2;

			if (xpass && ypass) {
				// The slide ends with the centre at the target's centre x and the middle of the
				// box's height, over 1000 ms.
				TranslateAnimation a = new TranslateAnimation(0, sx1 + 50 - vx,
						0, sy1 + ib.getHeight() / 2 - vy);
				a.setDuration(1000);
				final ImageView vv = (ImageView) v;
				final ImageView fib = (ImageView) ib;
				a.setAnimationListener(new AnimationListener() {

					public void onAnimationStart(Animation animation) {
					}

					public void onAnimationRepeat(Animation animation) {
					}

					// The piece disappears and the target takes its picture, so the match stays
					// visible after the animation.
					public void onAnimationEnd(Animation animation) {
						vv.setVisibility(View.GONE);
						fib.setImageDrawable(vv.getDrawable());
						score++;
						Log.i("score", score + "");
						// Four equals the pieces on this level. The pass sound plays, Kitchen1 is
						// queued, and the count restarts.
						if (score == 4) {
							// 发声
							if (app.isSound()) {
								try {
									Constant.soundPool.play(
											Constant.soundPoolMap.get("pass"),
											Constant.volumn, Constant.volumn, 0,
											0, 1f);

								} catch (Exception e) {
									Constant.initSound(self);
								}
							}
							passTip(Kitchen1.class);
							score = 0;
						}
					}

				});

				v.startAnimation(a);
				// 发声
				if (app.isSound()) {
					try {
						// The bingo sound plays as the slide starts; the pass sound comes later
						// from the end callback.
						Constant.soundPool.play(Constant.soundPoolMap
								.get("bingo"), Constant.volumn, Constant.volumn,
								0, 0, 1f);

					} catch (Exception e) {
						Constant.initSound(self);
					}
				}

			} else {
				// On a miss the picture stays where it was dropped and only shakes.
				v.startAnimation(AnimationUtils.loadAnimation(self,
						R.anim.shake_x));
				// 发声
				if (app.isSound()) {
					try {
						Constant.soundPool.play(Constant.soundPoolMap
								.get("wrong"), Constant.volumn, Constant.volumn,
								0, 0, 1f);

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
	 * Pressing Home or otherwise leaving stops the music service and clears the app's music flag.
	 */
	protected void onUserLeaveHint() {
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
		// Finishing when stopped means returning never lands on this level again.
		this.finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 过关提示
	 */
	public void passTip(final Class cls) {
		// Makes the overlay visible and plays its animation once. Fill-after keeps the final frame
		// until the next screen opens.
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

			public void onAnimationStart(Animation animation) {
			}

			public void onAnimationRepeat(Animation animation) {
			}

			public void onAnimationEnd(Animation animation) {
				// A null class shows only the overlay and stays here.
				if (cls != null) { 
					Intent i = new Intent();
					i.setClass(self, cls);
					// This flag suppresses onUserLeaveHint here, so the level change keeps the
					// music on.
					i.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION); 
					self.startActivity(i); 
				}
			}

		});

	}

	/**
	 * 添加BANNER广告
	 */
	public void addBanne() {

		// Returns early when today matches the fixed date in the condition. Otherwise it builds a
		// bottom-aligned container for the ad SDK's banner.
		Calendar ca = Calendar.getInstance();
		// 年
		int year = ca.get(Calendar.YEAR);
		// 月
		int month = ca.get(Calendar.MONTH);
		// 日
		int day = ca.get(Calendar.DATE);
		// 24日和25日 关闭广告
		if (year == 2014 && month == 2
				&& (month == 2 && (day == 24 || day == 25))) {
			return;
		}
		LinearLayout adlayout = new LinearLayout(this);
		adlayout.setGravity(Gravity.LEFT | Gravity.BOTTOM);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);

		AppConnect.getInstance(this).showBannerAd(this, adlayout);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		this.addContentView(adlayout, layoutParams);

	}

}
