/*
 * Runs one drag-and-drop level with three pieces. onTouch moves each tagged piece under the
 * finger, and on release it tests the piece's centre against a window around its matching target
 * image. A hit slides the piece onto the target, hides it, copies its picture into the target and
 * raises score. The third hit plays the pass sound and calls passTip, which shows an overlay and
 * then opens LivingRoom4. A miss shakes the piece. Sounds go through the shared soundPool in
 * Constant and play only while the application's sound flag is set.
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

public class LivingRoom3 extends Activity implements OnTouchListener {

	/**
	 * Set to this in onCreate so the anonymous listeners below can reach the activity.
	 */
	LivingRoom3 self;
	Tuotuoapp app;

	ImageView iv1;
	ImageView iv2;
	ImageView iv3;

	ImageView ib1;
	ImageView ib2;
	ImageView ib3;

	/**
	 * Grab offset written on ACTION_DOWN: [0] is the touch x inside the piece, [1] is the raw
	 * screen y minus the piece's top. ACTION_MOVE subtracts them so the grabbed point stays under
	 * the finger. All pieces share it, so it holds only the last pressed one.
	 */
	int[] temp = new int[2];
	TextView tip;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.livingroom3);
		ShowHDK.Show(this);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		self = this;
		tip = (TextView) this.findViewById(R.id.step_tip);
		app = (Tuotuoapp) this.self.getApplication();

		iv1 = (ImageView) this.findViewById(R.id.iv1);
		iv2 = (ImageView) this.findViewById(R.id.iv2);
		iv3 = (ImageView) this.findViewById(R.id.iv3);
		ib1 = (ImageView) this.findViewById(R.id.ib1);
		ib2 = (ImageView) this.findViewById(R.id.ib2);
		ib3 = (ImageView) this.findViewById(R.id.ib3);

		// Each tag links a piece to its target in ACTION_UP and is also the key of the sound
		// played on ACTION_DOWN.
		iv1.setTag("livingroom_3_1");
		iv2.setTag("livingroom_3_2");
		iv3.setTag("livingroom_3_3");

		iv1.setOnTouchListener(this);
		iv2.setOnTouchListener(this);
		iv3.setOnTouchListener(this);

		SharedPreferences mSharedPreferences = getSharedPreferences(
				"AD_SETTING_SP", Context.MODE_PRIVATE);
		boolean isAD = mSharedPreferences.getBoolean("isAD", true);
		if (isAD) {
		}

		// The shared sound state is built only when missing, so a level reached from another
		// reuses what is already loaded.
		if (Constant.soundPool == null || Constant.soundPoolMap == null) {
			Constant.initSound(this);
		}

	}

	/**
	 * Pieces placed so far in this level; it reaches 3 when all are home and is then set back to
	 * 0.
	 */
	int score = 0;

	/**
	 * 拖动button
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {

		// Raw coordinates are screen positions, so the piece follows the finger across the whole
		// display.
		int eventaction = event.getAction();
		int x = (int) event.getRawX();
		int y = (int) event.getRawY();

		switch (eventaction) {
		case MotionEvent.ACTION_DOWN:
			if (app.isSound()) {
				try {
					// The tag string picks the piece's own sound. Any exception from the lookup or
					// from play re-initialises the shared sound state instead of retrying, so that
					// press stays silent.
					Constant.soundPool.play(Constant.soundPoolMap.get(String
							.valueOf(v.getTag())), Constant.volumn,
							Constant.volumn, 0, 0, 1);
				} catch (Exception e) {
					Constant.initSound(self);
				}

			}

			// 隐藏提示
			if (tip.getVisibility() != View.GONE) {
				// The hint fades with alpha_anim on a press and is taken out of the layout only
				// when the fade ends. Once it is GONE, later presses skip this.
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
			// Raising the piece keeps it drawn above the others while it is dragged.
			v.bringToFront();
			break;

		case MotionEvent.ACTION_MOVE:
			// The piece is moved by a direct layout call. Example: a grab offset of (30, 520) with
			// the finger at raw (400, 900) puts the left edge at 370 and the top at 380.
			v.layout(x - temp[0], y - temp[1], x - temp[0] + v.getWidth(), y
					- temp[1] + v.getHeight());
			v.postInvalidate();
			break;

		case MotionEvent.ACTION_UP:
			ImageView ib = null;
			// A view without one of the three tags gets no target and leaves at the null check
			// below without any feedback.
			if (v.getTag().equals("livingroom_3_1")) {
				ib = ib1;
			} else if (v.getTag().equals("livingroom_3_2")) {
				ib = ib2;
			} else if (v.getTag().equals("livingroom_3_3")) {
				ib = ib3;
			}
			// Centre of the dropped piece in its parent's coordinates, the same space as the
			// target's getLeft and getTop.
			final int vx = v.getLeft() + v.getWidth() / 2;
			final int vy = v.getTop() + v.getHeight() / 2;

			if (ib == null)
				break;

			// Accepted window: x strictly within 50 pixels either side of the target's centre, y
			// from the target's top plus 140 down one target height. Example: a target with left
			// 100, width 80, top 200 and height 80 gives x 90..190 and y 340..420, so a centre at
			// (150, 360) passes.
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
				// Slides the piece so its centre lands on the window's middle. With the numbers
				// above, dx = 140 - 150 = -10 and dy = 40 + 340 - 360 = 20.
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
						// The piece is hidden and its drawable put on the target only after the
						// slide finishes.
						vv.setVisibility(View.GONE);
						fib.setImageDrawable(vv.getDrawable());
						score++;
						Log.i("score", String.valueOf(score));

						// All three placed: the counter is reset after handing off to passTip.
						if (score == 3) {
							if (app.isSound()) {
								try {
									Constant.soundPool.play(Constant.soundPoolMap.get("pass"), Constant.volumn, Constant.volumn, 0, 0, 1);
								} catch (Exception e) {
									Constant.initSound(self);
								}

							}
							passTip(LivingRoom4.class);
							score = 0;
						}

					}
				});

				// The bingo sound plays as the slide starts, not when it ends.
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

				// A miss leaves the piece where it was dropped and only shakes it.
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

		// Returning true consumes the press, so the piece keeps receiving MOVE and UP events.
		return true;

	}

	@Override
	protected void onUserLeaveHint() {
		// When the user leaves the app, background music is stopped and the flag cleared so it no
		// longer counts as playing.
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
		// Finishing on every stop drops the level from the back stack, including when the next
		// level opens on top of it.
		this.finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Shows the pass overlay and runs pass_tip once, holding its last frame, then opens cls. With
	 * a null cls the overlay just stays.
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
					// This flag keeps onUserLeaveHint from running for this switch, so background
					// music survives moving to the next level.
					i.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
					self.startActivity(i);
				}

			}
		});
	}

	/**
	 * Unless today falls in one fixed window of days, hands a new full-size layout to AppConnect's
	 * showBannerAd and adds it over the existing content, aligned to the bottom.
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
