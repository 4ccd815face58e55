/*
 * Runs a drag-and-drop level where the player drags three pieces (iv1 to iv3) onto their own
 * targets (ib1 to ib3); the tag set on each piece in onCreate is what pairs it with its target.
 * onTouch makes a piece follow the finger, then on release tests the piece's center against a box
 * around its target. A hit slides the piece there, hides it, copies its image onto the target and
 * raises score; a miss shakes it. At a score of three, passTip shows the pass overlay and, once
 * its animation ends, starts Kitchen8. Sounds are played through the shared Constant sound pool,
 * which is rebuilt whenever a play throws.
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
import cn.com.jalrenia.tuotuo2.util.Constant;

import com.selbedex.ShowHDK;

import java.util.Calendar;

public class Kitchen7 extends Activity implements OnTouchListener {

	/**
	 * Lets the anonymous listeners below use this activity as a Context and call startActivity on
	 * it.
	 */
	Kitchen7 self;

	Tuotuoapp app;

	TextView tip;

	ImageView iv1;

	ImageView iv2;

	ImageView iv3;

	ImageView ib1;

	ImageView ib2;

	ImageView ib3;

	/**
	 * temp[0] is the finger's x inside the piece and temp[1] is the finger's raw screen y minus
	 * the piece's top, both taken at ACTION_DOWN and read by ACTION_MOVE.
	 */
	int[] temp = new int[2];

	/**
	 * Number of pieces placed so far; it is raised only when a slide animation ends.
	 */
	int score = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		/**去除标题栏和状态栏**/
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.kitchen7);
		ShowHDK.Show(this);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		self = this;
		tip = (TextView) findViewById(R.id.step_tip);
		app = (Tuotuoapp) self.getApplication();
		iv1 = (ImageView) findViewById(R.id.iv1);
		iv2 = (ImageView) findViewById(R.id.iv2);
		iv3 = (ImageView) findViewById(R.id.iv3);
		ib1 = (ImageView) findViewById(R.id.ib1);
		ib2 = (ImageView) findViewById(R.id.ib2);
		ib3 = (ImageView) findViewById(R.id.ib3);
		// The tags pair each piece with its target in ACTION_UP and are also the keys into
		// Constant.soundPoolMap for the sound played on press.
		iv1.setTag("kitchen_7_1");
		iv2.setTag("kitchen_7_2");
		iv3.setTag("kitchen_7_3");
		iv1.setOnTouchListener(this);
		iv2.setOnTouchListener(this);
		iv3.setOnTouchListener(this);
		SharedPreferences setting = getSharedPreferences("AD_SETTING_SP", 0);
		Boolean isAD = setting.getBoolean("isAD", true);
		// The shared pool is built only if it is not already there, so opening another level
		// reuses the loaded sounds.
		if (Constant.soundPool == null || Constant.soundPoolMap == null) {
			Constant.initSound(this);
		}
	}

	/**
	 * Returning true consumes every event, so the touched piece keeps getting the MOVE and UP
	 * events of the same gesture.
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
				// Any exception while playing rebuilds the sounds; this press stays silent, but
				// later plays can work.
				try {
					Constant.soundPool.play(
							Constant.soundPoolMap.get(String.valueOf(v.getTag())),
							Constant.volumn, Constant.volumn, 0, 0, 1);
				} catch (Exception e) {
					Constant.initSound(self);
				}
			}
			// While the hint text is still shown, a press attaches a fade to it and hides it when
			// the fade ends, so later presses skip this block.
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
			temp[0] = (int) event.getX();
			temp[1] = y - v.getTop();
			// Draws the grabbed piece above its siblings while it is dragged.
			v.bringToFront();
			break;
		case MotionEvent.ACTION_UP:
			// A view carrying none of the three tags leaves ib null, and its release then does
			// nothing.
			ImageView ib = null;
			if (v.getTag().equals("kitchen_7_1")) {
				ib = ib1;
			} else if (v.getTag().equals("kitchen_7_2")) {
				ib = ib2;
			} else if (v.getTag().equals("kitchen_7_3")) {
				ib = ib3;
			}
			int vx = v.getLeft() + v.getWidth() / 2;
			int vy = v.getTop() + v.getHeight() / 2;
			if (ib != null) {
				// The hit box spans 50 px either side of the target's center x, and runs
				// vertically from the target's top plus 140 down one target height, with both
				// bounds exclusive. Example: a target at left 100, width 80, top 200, height 60
				// gives x 90 to 190 and y 340 to 400, so a piece centered at (150, 360) hits and
				// one at (150, 410) misses.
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
					// Moves the piece by the gap from its center to the box's center: x to the
					// target's center x, y to sy1 plus half the target height. With the numbers
					// above and a center of (150, 360), the move is (-10, 10).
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
							// Once the slide ends, the piece is hidden so it can't be dragged
							// again, and the target takes its image.
							vv.setVisibility(View.GONE);
							fib.setImageDrawable(vv.getDrawable());
							score++;
							Log.i("score", String.valueOf(score));
							// Only the third placement completes the level.
							if (score == 3) {
								// 成功，过关，跳到下一个界面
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
								passTip(Kitchen8.class);
								// Zeroes the count so it starts fresh while this activity stays
								// alive.
								score = 0;
							}
						}
					});
					// The bingo sound plays at once, while the slide takes one second.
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
					// A release outside the box leaves the piece where it was dropped and shakes
					// it.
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
			// Keeps the point grabbed at ACTION_DOWN under the finger. With temp = {20, 30} and
			// the finger at raw (300, 500), the piece's left and top become 280 and 470; layout()
			// moves it without changing its layout params.
			v.layout(x - temp[0], y - temp[1], x - temp[0] + v.getWidth(), y
					- temp[1] + v.getHeight());
			v.postInvalidate();
			break;
		}
		return true;
	}

	/**
	 * Runs when the user leaves on their own, for example with Home: it stops the background music
	 * service and records that the music is off.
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
	 * Ends the activity whenever it stops being visible, including once Kitchen8 covers it, so the
	 * level is not kept in the back stack.
	 */
	protected void onStop() {
		super.onStop();
		finish();
	}

	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Shows the pass overlay, plays its animation once, and opens cls when the animation ends; a
	 * null cls only shows the overlay.
	 */
	public void passTip(final Class cls) {
		RelativeLayout pass_rl = (RelativeLayout) findViewById(R.id.pass_rl);
		pass_rl.setVisibility(View.VISIBLE);
		ImageView pass_tip = (ImageView) findViewById(R.id.pass_tip);
		Animation pass_tip_animation = AnimationUtils.loadAnimation(this,
				R.anim.pass_tip);
		// The overlay image stays on the animation's last frame instead of snapping back.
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
					// Starting the next level with this flag keeps onUserLeaveHint from firing, so
					// the background music is not stopped by the move.
					i.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
					self.startActivity(i);
				}
			}
		});
	}
	/**
	 * Adds a bottom-aligned layout holding a banner ad from AppConnect, unless the current year,
	 * zero-based month and day fall in the range checked below.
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
