/*
 * Runs a drag-and-drop level like Kitchen7 with four pieces (iv1 to iv4) and four targets (ib1 to
 * ib4), where the kitchen_8 tag of each piece picks its target. onTouch drags a piece, and on
 * release compares its center with a box around the matching target. A hit animates the piece onto
 * the target, hides it, puts its image on the target and counts it; a miss shakes the piece. When
 * all four are placed, passTip plays the pass overlay and then opens Shop1. Every sound goes
 * through Constant's shared pool, which is rebuilt after any failed play.
 */
package cn.com.jalrenia.tuotuo2.kitchen;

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
import cn.com.jalrenia.tuotuo2.shop.Shop1;
import cn.com.jalrenia.tuotuo2.util.Constant;

import com.selbedex.ShowHDK;

import java.util.Calendar;

public class Kitchen8 extends Activity implements OnTouchListener {

	/**
	 * Gives the anonymous animation listeners this activity as a Context and as the caller of
	 * startActivity.
	 */
	Kitchen8 self;

	Tuotuoapp app;

	TextView tip;

	ImageView iv1;

	ImageView iv2;

	ImageView iv3;

	ImageView iv4;

	ImageView ib1;

	ImageView ib2;

	ImageView ib3;

	ImageView ib4;

	/**
	 * Drag offsets from ACTION_DOWN: index 0 holds the finger's x within the piece, and index 1
	 * holds the raw screen y minus the piece's top.
	 */
	int[] temp = new int[2];

	/**
	 * Counts finished placements; the level passes at 4.
	 */
	int score = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.kitchen8);
		ShowHDK.Show(this);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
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
		// Each tag is the key for the piece's target in ACTION_UP and for its own press sound in
		// Constant.soundPoolMap.
		iv1.setTag("kitchen_8_1");
		iv2.setTag("kitchen_8_2");
		iv3.setTag("kitchen_8_3");
		iv4.setTag("kitchen_8_4");
		iv1.setOnTouchListener(this);
		iv2.setOnTouchListener(this);
		iv3.setOnTouchListener(this);
		iv3.setOnTouchListener(this);
		iv4.setOnTouchListener(this);
		SharedPreferences setting = getSharedPreferences("AD_SETTING_SP", 0);
		Boolean isAD = setting.getBoolean("isAD", true);
		// Sounds are loaded only when the shared pool or its map is still missing.
		if (Constant.soundPool == null || Constant.soundPoolMap == null) {
			Constant.initSound(this);
		}
	}

	/**
	 * Returning true keeps the move and release of the current gesture coming to this piece.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int eventaction = event.getAction();
		int x = (int) event.getRawX();
		int y = (int) event.getRawY();
		switch (eventaction) {
		case MotionEvent.ACTION_DOWN:
			// 播放声音
			if (app.isSound()) {
				// A play that throws triggers a reload of the sounds instead of a retry, so this
				// press makes no sound.
				try {
					Constant.soundPool.play(
							Constant.soundPoolMap.get(String.valueOf(v.getTag())),
							Constant.volumn, Constant.volumn, 0, 0, 1);
				} catch (Exception e) {
					Constant.initSound(self);
				}
			}
			// The first press fades the hint text; the listener sets it GONE at the end, which
			// stops later presses from fading it again.
			if (tip.getVisibility() != View.GONE) {
				Animation alph = AnimationUtils.loadAnimation(self,
						R.anim.alpha_anim);
				tip.setAnimation(alph);
				alph.setAnimationListener(new AnimationListener() {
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
			// These offsets let ACTION_MOVE keep the grabbed spot of the piece under the finger.
			temp[0] = (int) event.getX();
			temp[1] = y - v.getTop();
			// The dragged piece is drawn above the other pieces.
			v.bringToFront();
			break;
		case MotionEvent.ACTION_UP:
			// If the tag matches none of the four pieces, ib stays null and the release is
			// ignored.
			ImageView ib = null;
			if (v.getTag().equals("kitchen_8_1")) {
				ib = ib1;
			} else if (v.getTag().equals("kitchen_8_2")) {
				ib = ib2;
			} else if (v.getTag().equals("kitchen_8_3")) {
				ib = ib3;
			} else if (v.getTag().equals("kitchen_8_4")) {
				ib = ib4;
			}
			int vx = v.getLeft() + v.getWidth() / 2;
			int vy = v.getTop() + v.getHeight() / 2;
			if (ib != null) {
				// The box is 100 px wide around the target's center x and one target height tall,
				// starting 140 px below the target's top. Example: a target at left 40, width 120,
				// top 100, height 90 gives x 50 to 150 and y 240 to 330, with both bounds
				// exclusive; a piece centered at (120, 300) is inside.
				int sx1 = ib.getLeft() + ib.getWidth() / 2 - 50;
				int sx2 = ib.getLeft() + ib.getWidth() / 2 + 50;
				int sy1 = ib.getTop() + 80 + 66 - 6;
				int sy2 = sy1 + ib.getHeight();
				Log.i("vx", String.valueOf(vx));
				Log.i("vy", String.valueOf(vy));
				boolean xpass = false;
				boolean ypass = false;
				if (vx > sx1 && vx < sx2) {
					xpass = true;
				}
				if (vy > sy1 && vy < sy2) {
					ypass = true;
				}
				if (xpass && ypass) {
					// Translation from the piece's center to the box's center; for the example
					// above it is (100 - 120, 45 + 240 - 300) = (-20, -15), played over one
					// second.
					TranslateAnimation a = new TranslateAnimation(0, sx1 + 50
							- vx, 0, (ib.getHeight() / 2) + sy1 - vy);
					a.setDuration(1000);
					final ImageView vv = (ImageView) v;
					final ImageView fib = (ImageView) ib;
					a.setAnimationListener(new Animation.AnimationListener() {
						@Override
						public void onAnimationStart(Animation animation) {
						}

						@Override
						public void onAnimationRepeat(Animation animation) {
						}

						@Override
						public void onAnimationEnd(Animation animation) {
							// After the slide, the piece disappears and its image moves to the
							// target, so the same piece can't be scored twice.
							vv.setVisibility(View.GONE);
							fib.setImageDrawable(vv.getDrawable());
							score++;
							Log.i("score", String.valueOf(score));
							// With four targets, the fourth placement completes the level.
							if (score == 4) {
								// 播放声音
								if (app.isSound()) {
									try {
										Constant.soundPool.play(
												Constant.soundPoolMap.get("pass"),
												Constant.volumn, Constant.volumn, 0, 0, 1);
									} catch (Exception e) {
										Constant.initSound(self);
									}
								}
								// 成功，过关，跳到下一个界面
								passTip(Shop1.class);
								// Starts the count over for as long as this activity is alive.
								score = 0;
							}
						}
					});
					// The slide starts first, and the bingo sound plays right away, not when the
					// slide ends.
					v.startAnimation(a);
					// 播放声音
					if (app.isSound()) {
						try {
							Constant.soundPool
									.play(Constant.soundPoolMap.get("bingo"),
											Constant.volumn, Constant.volumn, 0, 0, 1);
						} catch (Exception e) {
							Constant.initSound(self);
						}
					}
				} else {
					// A miss shakes the piece in place; score is unchanged.
					Animation shakeAnim = AnimationUtils.loadAnimation(this,
							R.anim.shake_x);
					v.startAnimation(shakeAnim);
					// 播放声音
					if (app.isSound()) {
						try {
							Constant.soundPool
									.play(Constant.soundPoolMap.get("wrong"),
											Constant.volumn, Constant.volumn, 0, 0, 1);
						} catch (Exception e) {
							Constant.initSound(self);
						}
					}
				}
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// Places the piece's top-left at the finger minus the stored offsets: with temp = {15,
			// 40} and the finger at raw (200, 420), it goes to (185, 380).
			v.layout(x - temp[0], y - temp[1], x - temp[0] + v.getWidth(), y
					- temp[1] + v.getHeight());
			v.postInvalidate();
			break;
		}
		return true;
	}

	/**
	 * When the user leaves by their own action, the music service is stopped and the flag in the
	 * app object is cleared.
	 */
	protected void onUserLeaveHint() {
		if (app.isBgsound()) {
			Intent intent = new Intent(self, MusicService.class);
			stopService(intent);
			app.setBgsound(false);
		}
		super.onUserLeaveHint();
	};

	/**
	 * The level closes each time it becomes invisible, for example once Shop1 is on top.
	 */
	protected void onStop() {
		super.onStop();
		finish();
	}

	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Reveals the pass layout, runs its animation a single time, and at the end opens the given
	 * activity if it isn't null.
	 */
	public void passTip(final Class cls) {
		RelativeLayout pass_rl = (RelativeLayout) findViewById(R.id.pass_rl);
		pass_rl.setVisibility(View.VISIBLE);
		ImageView pass_tip = (ImageView) findViewById(R.id.pass_tip);
		Animation pass_tip_animation = AnimationUtils.loadAnimation(this,
				R.anim.pass_tip);
		// fillAfter holds the overlay at its final frame and fillBefore is turned off, so it
		// doesn't reset before or after playing.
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
					// This flag stops onUserLeaveHint from running on this launch, so moving on to
					// Shop1 leaves the background music playing.
					i.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
					self.startActivity(i);
				}
			}
		});
	}
	/**
	 * Builds a full-size layout aligned to the bottom of the window and asks AppConnect to show a
	 * banner ad in it. This is skipped when the date falls in the range checked here, where
	 * Calendar.MONTH counts from zero.
	 */
	public void addBanne() {
		Calendar ca = Calendar.getInstance();
		int year = ca.get(Calendar.YEAR);
		int month = ca.get(Calendar.MONTH);
		int day = ca.get(Calendar.DAY_OF_MONTH);

		if (!((year == 2014) && ((month == 2) && ((month == 2)
				&& ((day >= 24) && (day <= 25)))))) {
			LinearLayout adlayout = new LinearLayout(this);
			adlayout.setGravity(Gravity.LEFT + Gravity.BOTTOM);
			LayoutParams layoutParams = new LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			// 动态代码 广告
			AppConnect.getInstance(this).showBannerAd(this, adlayout);

			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			addContentView(adlayout, layoutParams);
		}
	}
}
