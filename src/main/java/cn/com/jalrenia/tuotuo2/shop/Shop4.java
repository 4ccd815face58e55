/*
 * Runs a four-piece drag-and-drop matching level: each draggable image is tied to one target image
 * by its view tag, follows the finger while moved, and on release glides onto its target or shakes
 * back. onCreate looks up the views, tags them and loads sounds if needed; onTouch carries each
 * drag from press to release and counts placed pieces in score. When four pieces are placed,
 * passTip shows the pass overlay and then starts Shop5. Sound effects use the shared Constant
 * sound pool and play only while the application has sound turned on.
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

public class Shop4 extends Activity implements OnTouchListener {

	/**
	 * Grab offsets set on ACTION_DOWN and read on each ACTION_MOVE: [0] is the finger's x within
	 * the view, [1] is the raw y minus the view's top.
	 */
	int[] temp = new int[2];
	ImageView iv1, iv2, iv3, iv4;
	ImageView ib1, ib2, ib3, ib4;
	/**
	 * Count of pieces dropped on their own targets; cleared when it reaches four.
	 */
	int score = 0;
	Shop4 self;
	Tuotuoapp app;
	TextView tip;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.shop4);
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
		// The tags serve as sound pool keys for the touch sound and as the keys onTouch uses to
		// choose each piece's target.
		iv1.setTag("shop_4_1");
		iv2.setTag("shop_4_2");
		iv3.setTag("shop_4_3");
		iv4.setTag("shop_4_4");
		iv1.setOnTouchListener(this);
		iv2.setOnTouchListener(this);
		iv3.setOnTouchListener(this);
		iv3.setOnTouchListener(this);
		iv4.setOnTouchListener(this);
		SharedPreferences sPreferences = getSharedPreferences(
				"AD_SETTING_SP", MODE_PRIVATE);
		boolean isAD = sPreferences.getBoolean("isAD", true);

		if (isAD) {
		}
		// Sounds live in shared statics and are loaded only if no earlier screen has already done
		// so.
		if(Constant.soundPool==null||Constant.soundPoolMap==null){
			Constant.initSound(this);
		}
	}

	public boolean onTouch(View v, MotionEvent event) {
		int eventaction = event.getAction();
		// Screen-based coordinates are used because view-relative ones would shift as the view is
		// moved.
		int x = (int) event.getRawX();
		int y = (int) event.getRawY();
		switch (eventaction) {
		// 捕获手指触摸按下动作
		case MotionEvent.ACTION_DOWN: // 触屏开始拖动
			if (app.isSound()) {
				try {
					// Plays the sound keyed by this piece's tag; any exception rebuilds the pool
					// instead, so that touch stays silent.
					Constant.soundPool.play(
							Constant.soundPoolMap.get(v.getTag()),
							Constant.volumn, Constant.volumn, 0, 0, 1);

				} catch (Exception e) {
					Constant.initSound(self);
				}
			}
			// The step hint fades on the first touch and becomes GONE once the fade ends, so this
			// runs at most until then.
			if (tip.getVisibility() != View.GONE) {
				tip.setAnimation(AnimationUtils.loadAnimation(self,
						R.anim.alpha_anim));
				tip.getAnimation().setAnimationListener(
						new AnimationListener() {
							public void onAnimationStart(Animation arg0) {
							}

							public void onAnimationRepeat(Animation arg0) {
							}

							public void onAnimationEnd(Animation arg0) {
								tip.setVisibility(View.GONE);
							}
						});
			}
			temp[0] = (int) event.getX();
			// Example: with the view's top at 300 and the finger at raw y 350 this stores 50, so
			// moving to raw y 420 places the top at 370.
			temp[1] = y - v.getTop();
			// Draws the dragged piece above its siblings.
			v.bringToFront();
			break;

		// 捕获手指触摸离开动作
		case MotionEvent.ACTION_UP:

			// Left null if the tag matches none of the four, which makes the release a no-op.
			ImageView ib = null;
			if (v.getTag().equals("shop_4_1")) {
				ib = ib1;
			} else if (v.getTag().equals("shop_4_2")) {
				ib = ib2;
			} else if (v.getTag().equals("shop_4_3")) {
				ib = ib3;
			} else if (v.getTag().equals("shop_4_4")) {
				ib = ib4;
			}

			// Centre point of the released piece, in its parent's coordinates, checked against the
			// target window.
			int vx = v.getLeft() + v.getWidth() / 2;
			int vy = v.getTop() + v.getHeight() / 2;
			if (ib != null) {
				// The window spans 50 px on each side of the target's centre and, vertically, the
				// target's height shifted 140 px below its top. Example: target left 100, width
				// 80, top 200, height 80 accepts x strictly between 90 and 190 and y strictly
				// between 340 and 420.
				int sx1 = ib.getLeft() + ib.getWidth() / 2 - 50;
				int sx2 = ib.getLeft() + ib.getWidth() / 2 + 50;
				int sy1 = ib.getTop() + 80 + 60;
				int sy2 = ib.getTop() + 80 + 60 + ib.getHeight();
				Log.i("vx", vx + "");
				Log.i("vy", vy + "");
				boolean xpass = (vx > sx1 && vx < sx2) ? true : false;
				boolean ypass = (vy > sy1 && vy < sy2) ? true : false;
				if (xpass && ypass) {
					// One-second glide moving the piece's centre onto the window centre, x sx1+50
					// and y sy1 plus half the target height.
					TranslateAnimation anim = new TranslateAnimation(0,
							sx1 + 50 - vx, 0, sy1 + ib.getHeight() / 2 - vy);
					anim.setDuration(1000);
					final ImageView dragView = (ImageView) v;
					final ImageView targetView = (ImageView) ib;
					anim.setAnimationListener(new AnimationListener() {
						public void onAnimationStart(Animation arg0) {
						}

						public void onAnimationRepeat(Animation arg0) {

						}

						public void onAnimationEnd(Animation arg0) {

							// Once the glide ends the piece is hidden and its image moved into the
							// target; being GONE it can no longer be touched.
							dragView.setVisibility(View.GONE);
							targetView.setImageDrawable(dragView.getDrawable());
							score = score + 1;
							Log.i("score", score + "");
							// The fourth match completes the level: the pass sound plays, passTip
							// begins, and score goes back to 0.
							if (score == 4) {
								if (app.isSound()) {
									try {
										Constant.soundPool.play(
												Constant.soundPoolMap
														.get("pass"),
												Constant.volumn,
												Constant.volumn, 0, 0, 1);

									} catch (Exception e) {
										Constant.initSound(self);
									}
								}
								passTip(Shop5.class);
								score = 0;
							}

						}
					});
					v.startAnimation(anim);
					if (app.isSound()) {
						try {
							Constant.soundPool.play(
									Constant.soundPoolMap.get("bingo"),
									Constant.volumn, Constant.volumn, 0, 0, 1);

						} catch (Exception e) {
							Constant.initSound(self);
						}
					}
				} else {
					// On a miss the piece just shakes and stays at its drop position, free to be
					// dragged again.
					Animation shakeAnim = AnimationUtils.loadAnimation(self,
							R.anim.shake_x);
					v.startAnimation(shakeAnim);
					if (app.isSound()) {
						try {
							Constant.soundPool.play(
									Constant.soundPoolMap.get("wrong"),
									Constant.volumn, Constant.volumn, 0, 0, 1);

						} catch (Exception e) {
							Constant.initSound(self);
						}
					}
				}
			}
			break;
		case MotionEvent.ACTION_MOVE: // 拖动过程中
			// Shifts the piece by the finger's movement while keeping the offset from ACTION_DOWN,
			// without changing its size.
			v.layout(x - temp[0], y - temp[1], v.getWidth() + x - temp[0], y
					- temp[1] + v.getHeight());
			v.postInvalidate();
			break;
		}
		return true;// 返回值为false，表示该事件还会继续向下分发。不return会走两次
	}

	@Override
	protected void onUserLeaveHint() {
		// Leaving with Home or a similar key stops the background music service and marks it as
		// stopped.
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
		// Each stop finishes the level, so it is dropped from the back stack and begins fresh when
		// reopened.
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@SuppressWarnings("rawtypes")
	public void passTip(final Class cls) {
		// Shows the pass overlay and plays its pass_tip animation, frozen on its last frame; the
		// listener opens the next screen only after that.
		RelativeLayout pass_rl = (RelativeLayout) findViewById(R.id.pass_rl);
		pass_rl.setVisibility(View.VISIBLE);
		ImageView pass_tip = (ImageView) findViewById(R.id.pass_tip);
		Animation pass_tip_animation = AnimationUtils.loadAnimation(this,
				R.anim.pass_tip);
		pass_tip_animation.setFillAfter(true);// 停在动画的最后一帧的位置
		pass_tip_animation.setFillBefore(false);
		pass_tip_animation.setRepeatCount(0);// 不重复播放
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
					// With this flag the launch does not trigger onUserLeaveHint here, so the
					// background music keeps playing into the next level.
					i.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
					self.startActivity(i);
				}
			}
		});

	}

	public void addBanne() {
		// Puts a banner ad in a full-size layout anchored bottom-left, skipping only the calendar
		// days excluded by this condition.
		Calendar ca = Calendar.getInstance();
		int year = ca.get(Calendar.YEAR);
		int month = ca.get(Calendar.MONTH);
		int day = ca.get(Calendar.DAY_OF_MONTH);
		if (year != 2014 || month != Calendar.MARCH
				|| (month == Calendar.MARCH && (day < 24 || day > 25))) {
			LinearLayout adlayout = new LinearLayout(this);
			adlayout.setGravity(Gravity.LEFT | Gravity.BOTTOM);
			LayoutParams layoutParams = new LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
			// The ad library populates adlayout, and addContentView stacks it over the current
			// layout rather than replacing it.
			AppConnect.getInstance(this).showBannerAd(this, adlayout);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			addContentView(adlayout, layoutParams);
		}
	}

}
