/*
 * Runs one drag-and-match level with three pictures, each of which the player must drag onto its
 * own target picture. onCreate tags each source with a key and makes this activity its touch
 * listener. The key is used both as the sound name and to find the target. onTouch handles a whole
 * drag: DOWN records the grab offset, MOVE shifts the view, and UP tests the view's centre against
 * the target's box. A hit slides the view into the target and counts it; a miss shakes it. After
 * three matches, passTip plays an overlay and then opens LivingRoom8.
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

public class LivingRoom7 extends Activity implements OnTouchListener {

	LivingRoom7 self;
	ImageView iv1, iv2, iv3;
	ImageView ib1, ib2, ib3;
	TextView tip;
	/**
	 * Grab offset recorded on DOWN: [0] is the touch x inside the view, and [1] is the raw touch y
	 * minus the view's top. MOVE subtracts these so the view stays at the same spot under the
	 * finger.
	 */
	int[] temp = new int[2];
	/**
	 * Matches so far. It is raised only in the slide animation's end callback, so a piece counts
	 * once its slide finishes, and it is reset after reaching 3.
	 */
	int score = 0;
	Tuotuoapp app;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 移除标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 设置视图
		setContentView(R.layout.livingroom7);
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
		// 右边背景
		ib1 = (ImageView) findViewById(R.id.ib1);
		ib2 = (ImageView) findViewById(R.id.ib2);
		ib3 = (ImageView) findViewById(R.id.ib3);
		// 左边的背景动画
		iv1.setTag("livingroom_7_1");
		iv2.setTag("livingroom_7_2");
		iv3.setTag("livingroom_7_3");
		iv1.setOnTouchListener(this);
		iv2.setOnTouchListener(this);
		iv3.setOnTouchListener(this);
		
		SharedPreferences sp = getSharedPreferences("AD_SETTING_SP",
				Context.MODE_PRIVATE);
		boolean isAD = sp.getBoolean("isAD", true);

		// The sound pool and its name map are static fields of Constant, shared by every level, so
		// they are built only if no earlier screen has done so.
		if (Constant.soundPool == null || Constant.soundPoolMap == null) {
			Constant.initSound(self);
		}

	}

	/**
	 * The final return true claims the gesture, so this listener keeps receiving MOVE and UP after
	 * DOWN.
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
					// The tag string doubles as the sound key. If play throws, the shared sound
					// state is rebuilt and this touch stays silent.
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

			// Example: grabbing 20 px from the view's left at raw x 300 gives temp[0] = 20;
			// dragging to raw x 350 then puts the left edge at 330.
			temp[0] = (int) event.getX();
			temp[1] = y - v.getTop();
			v.bringToFront();

			break;

		case MotionEvent.ACTION_MOVE:
			v.layout(x - temp[0], y - temp[1], x - temp[0] + v.getWidth(), y
					- temp[1] + v.getHeight());
			v.postInvalidate();
			break;

		case MotionEvent.ACTION_UP:
			// 区域判定，是否在区域范围中
			ImageView ib = null;
			// A tag outside these three leaves ib null, and the release below is ignored with no
			// sound or shake.
			if (v.getTag().equals("livingroom_7_1")) {
				ib = ib1;
			} else if (v.getTag().equals("livingroom_7_2")) {
				ib = ib2;
			} else if (v.getTag().equals("livingroom_7_3")) {
				ib = ib3;
			}

			// 判定
			int vx = v.getLeft() + v.getWidth() / 2;
			int vy = v.getTop() + v.getHeight() / 2;

			if (ib == null) {
				break;
			}

			// The accepted box spans 50 px either side of the target's horizontal centre and,
			// vertically, one target height starting 140 px below its top. Example: left 400,
			// width 100, top 200, height 120 accepts centres with x in (400, 500) and y in (340,
			// 460), bounds excluded.
			int sx1 = ib.getLeft() + ib.getWidth() / 2 - 50;
			int sx2 = ib.getLeft() + ib.getWidth() / 2 + 50;
			int sy1 = ib.getTop() + 80 + 60;
			int sy2 = sy1 + ib.getHeight();

			Log.i("vx", "" + vx);
			Log.i("vy", "" + vy);

			boolean xpass = vx > sx1 && vx < sx2;
			boolean ypass = vy > sy1 && vy < sy2;

			if (xpass && ypass) {
				// These deltas move the centre onto the target's horizontal centre (sx1 + 50) and
				// the middle of the vertical box. The animation only draws the view offset during
				// the one-second slide; its layout position is unchanged.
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

					// Hiding the piece and copying its drawable into the target keeps the match
					// visible after the slide ends.
					public void onAnimationEnd(Animation animation) {
						vv.setVisibility(View.GONE);
						fib.setImageDrawable(vv.getDrawable());
						score++;
						Log.i("score", score + "");
						// The count 3 equals the pieces on this level, so passTip runs once and
						// the counter restarts.
						if (score == 3) {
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
							passTip(LivingRoom8.class);
							score = 0;
						}
					}

				});

				v.startAnimation(a);
				// 发声
				if (app.isSound()) {
					try {
						Constant.soundPool.play(Constant.soundPoolMap
								.get("bingo"), Constant.volumn, Constant.volumn,
								0, 0, 1f);

					} catch (Exception e) {
						Constant.initSound(self);
					}
				}

			} else {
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
	 * Stops background music when the user leaves the app. passTip's launch flag suppresses this
	 * callback, so music keeps playing between levels.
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
		// Finishing on stop drops this level from the back stack once another screen covers it,
		// including after passTip opens the next level.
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
				if (cls != null) { 
					Intent i = new Intent();
					i.setClass(self, cls);
					// With this flag, onUserLeaveHint does not fire here, so moving to the next
					// level does not stop the music.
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

		// Returns with no banner when today matches the fixed date in the condition. Otherwise it
		// adds a full-size container, aligned to the bottom, for the ad SDK to fill.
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
