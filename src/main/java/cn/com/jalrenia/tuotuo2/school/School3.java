/*
 * Runs one drag-and-drop matching level with three pieces, each of which fits only the target slot
 * chosen by its tag. Touch-down records the finger's grip, move relays the piece under the finger,
 * and release tests the piece's centre against a window around its slot. A hit slides the piece
 * onto the slot, copies its image there and adds to score. A miss shakes the piece where it lies.
 * At three hits a pass overlay animates and then the next level starts; every sound goes through
 * the static pool in Constant, which is rebuilt whenever a play call throws.
 */
package cn.com.jalrenia.tuotuo2.school;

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
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import cn.com.jalrenia.tuotuo2.MusicService;
import cn.com.jalrenia.tuotuo2.R;
import cn.com.jalrenia.tuotuo2.Tuotuoapp;
import cn.com.jalrenia.tuotuo2.util.Constant;

import com.selbedex.ShowHDK;

import java.util.Calendar;

public class School3 extends Activity implements OnTouchListener {
	/**
	 * Holds this activity so the anonymous listeners below can use it as a Context.
	 */
	School3 self;
	ImageView iv1;
	ImageView iv2;
	ImageView iv3;
	/**
	 * Target slots; piece ivN is accepted only by slot ibN.
	 */
	ImageView ib1;
	ImageView ib2;
	ImageView ib3;
	TextView tip;

	Tuotuoapp app;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, or the platform rejects the window feature request.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.school3);
		ShowHDK.Show(this);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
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

		// Each tag picks the piece's slot in onTouch and is also the key of its touch sound in
		// Constant.soundPoolMap.
		iv1.setTag("school_3_1");
		iv2.setTag("school_3_2");
		iv3.setTag("school_3_3");

		iv1.setOnTouchListener(this);
		iv2.setOnTouchListener(this);
		iv3.setOnTouchListener(this);
		
		SharedPreferences spf = this.getSharedPreferences("AD_SETTING_SP",
				Context.MODE_PRIVATE);
		boolean isAD = spf.getBoolean("isAD", true);
		if (isAD) {
		}

		// The pool is static and outlives this activity, so it is built only when absent.
		if (Constant.soundPool == null || Constant.soundPoolMap == null) {
			Constant.initSound(this);
		}

	}

	/**
	 * Grip captured on ACTION_DOWN: [0] is the touch x inside the view, [1] is raw y minus the
	 * view's top; ACTION_MOVE subtracts these so the piece keeps its offset from the finger.
	 */
	int temp[] = new int[2];
	/**
	 * Pieces placed so far in this level; reset after the third.
	 */
	int score = 0;

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int eventaction = event.getAction();
		int x = (int) event.getRawX();
		int y = (int) event.getRawY();

		switch (eventaction) {

		case MotionEvent.ACTION_DOWN:
			if (app.isSound()) {
				// If playing throws, the shared pool is rebuilt and this sound is skipped, not
				// retried.
				try {
					Constant.soundPool.play(
							Constant.soundPoolMap.get(String.valueOf(v.getTag())),
							Constant.volumn, Constant.volumn, 0, 0, 1);
				} catch (Exception e) {
					Constant.initSound(self);
				}
			}
			// The hint fades out on the first touch and is then GONE, so later touches skip this
			// block.
			if (tip.getVisibility() != View.GONE) {
				tip.setAnimation(AnimationUtils
						.loadAnimation(this.self, R.anim.alpha_anim));
				tip.getAnimation().setAnimationListener(
						new Animation.AnimationListener() {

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
			// Example: top 200 and raw y 500 give temp[1]=300; a move to raw y 560 lays the piece
			// out at top 260, i.e. it follows the finger's change.
			temp[1] = y - v.getTop();

			// Keeps the dragged piece drawn above its siblings.
			v.bringToFront();
			break;
		case MotionEvent.ACTION_MOVE:
			// drag the view along with the finger
			v.layout(x - temp[0], y - temp[1], v.getWidth() + x - temp[0],
					y - temp[1] + v.getHeight());
			v.postInvalidate();
			break;
		case MotionEvent.ACTION_UP:

			View ib = null;

			if (v.getTag().equals("school_3_1")) {
				ib = ib1;
			} else if (v.getTag().equals("school_3_2")) {
				ib = ib2;
			} else if (v.getTag().equals("school_3_3")) {
				ib = ib3;
			}

			// Centre of the piece in parent coordinates, after any relayout done while dragging.
			int vx = v.getLeft() + v.getWidth() / 2;
			int vy = v.getTop() + v.getHeight() / 2;

			if (ib == null)
				break;

			// Example: a slot at left 100, width 80, top 300, height 60 accepts centres with x
			// strictly between 90 and 190 and y strictly between 440 and 500.
			int sx1 = ib.getLeft() + ib.getWidth() / 2 - 50;
			int sx2 = ib.getLeft() + ib.getWidth() / 2 + 50;

			int sy1 = ib.getTop() + 80 + 60;
			int sy2 = sy1 + ib.getHeight();

			Log.i("vx", String.valueOf(vx));
			Log.i("vy", String.valueOf(vy));

			boolean xpass = vx > sx1 && vx < sx2 ? true : false;
			boolean ypass = vy > sy1 && vy < sy2 ? true : false;

			if (xpass && ypass) {
				// Slides from the current centre to x = sx1+50 (the slot's centre) and to the
				// middle of the vertical band; with vx=150 and sx1=90, the x shift is -10.
				TranslateAnimation translateAnim = new TranslateAnimation(0.0f,
						sx1 + 50 - vx, 0.0f, ib.getHeight() / 2 + sy1 - vy);
				translateAnim.setDuration(1000);

				final ImageView vv = (ImageView) v;
				final ImageView fib = (ImageView) ib;

				translateAnim.setAnimationListener(new AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						// A GONE piece gets no further touches, so each piece can add to score
						// only once.
						vv.setVisibility(View.GONE);
						fib.setImageDrawable(vv.getDrawable());
						score++;
						Log.i("score", String.valueOf(score));
						// All three placed: the pass sound plays, then the overlay leads to
						// School4, and score is cleared.
						if (score==3) {
							
							
							
							if (app.isSound()) {
								try {
									Constant.soundPool
											.play(Constant.soundPoolMap
													.get("pass"),
													Constant.volumn,
													Constant.volumn, 0, 0, 1);
								} catch (Exception e) {
									Constant.initSound(self);
								}
							}
							
							passTip(School4.class);
							score = 0;
						}
					}
				});
				v.startAnimation(translateAnim);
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
				// On a miss the piece stays where it was dropped and only shakes.
				Animation shakeAnim = AnimationUtils.loadAnimation(this.self,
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

			break;
		}
		// Returning true consumes ACTION_DOWN, which is what keeps ACTION_MOVE and ACTION_UP
		// coming to this listener.
		return true;
	}

	@Override
	protected void onUserLeaveHint() {
		// When the user leaves, the background music service is stopped and the app flag cleared,
		// so music stays off afterwards.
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
		// Any stop finishes the activity, so leaving a level discards its progress and score
		// starts again from zero.
		this.finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Shows the pass overlay and plays its animation with the end frame kept (fillAfter); when it
	 * ends, cls is launched, and a null cls just leaves the overlay up.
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
					// FLAG_ACTIVITY_NO_USER_ACTION keeps onUserLeaveHint from firing here, so
					// moving on to the next level does not stop the background music.
					i.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
					self.startActivity(i);
				}
			}
		});
	}

	/**
	 * Builds a bottom-aligned layout that fills the parent, has the ad SDK show a banner in it,
	 * and adds it over the content, except during one fixed calendar window (Calendar.MONTH counts
	 * from zero).
	 */
	public void addBanne() {
		Calendar ca = Calendar.getInstance();
		int year = ca.get(Calendar.YEAR);
		int month = ca.get(Calendar.MONTH);
		int day = ca.get(Calendar.DATE);
		if (!(year == 2014 && month == 2 && month == 2 && (day >= 24 && day <= 25))) {
			LinearLayout adlayout = new LinearLayout(this);
			adlayout.setGravity(Gravity.BOTTOM | Gravity.LEFT);
			LayoutParams layoutParams = new LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
			AppConnect.getInstance(this).showBannerAd(this, adlayout);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			this.addContentView(adlayout, layoutParams);
		}
	}
}
