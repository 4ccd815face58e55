/*
 * Runs a drag-and-match level with three tagged pictures, each with its own target image. During a
 * drag, onTouch moves the picture with the finger; on release it checks the picture's center
 * against a box around the matching target. A hit slides the picture onto the target, hides it,
 * gives the target its drawable and raises score; a miss plays a shake. After the third piece
 * lands, the pass sound plays and passTip opens Kitchen3 once the overlay animation ends. Sounds
 * are looked up by name in Constant.soundPoolMap, and a failed play reinitializes the pool.
 */
package cn.com.jalrenia.tuotuo2.kitchen;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.jalrenia.tuotuo2.MusicService;
import cn.com.jalrenia.tuotuo2.R;
import cn.com.jalrenia.tuotuo2.Tuotuoapp;
import cn.com.jalrenia.tuotuo2.util.Constant;

import com.selbedex.ShowHDK;

public class Kitchen2 extends Activity implements OnTouchListener {
	Kitchen2 self;
	Tuotuoapp app;
	ImageView iv1, iv2, iv3, ib1, ib2, ib3;
	TextView tip;
	/**
	 * Offset between touch point and view edge, set on ACTION_DOWN and used on each ACTION_MOVE;
	 * the three pieces share it.
	 */
	int[] temp = new int[2];
	/**
	 * Incremented when a fly-in animation ends, so it equals 3 only when all three pieces are
	 * placed; passTip is then called and it returns to 0.
	 */
	int score = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.kitchen2);
        ShowHDK.Show(this);
		getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN,
				LayoutParams.FLAG_FULLSCREEN);
		self = this;
		tip = (TextView) findViewById(R.id.step_tip);
		app = (Tuotuoapp) this.self.getApplication();
		iv1 = (ImageView) findViewById(R.id.iv1);
		iv2 = (ImageView) findViewById(R.id.iv2);
		iv3 = (ImageView) findViewById(R.id.iv3);
		ib1 = (ImageView) findViewById(R.id.ib1);
		ib2 = (ImageView) findViewById(R.id.ib2);
		ib3 = (ImageView) findViewById(R.id.ib3);

		// Each tag both picks the target in ACTION_UP and keys the piece's sound in soundPoolMap,
		// so renaming one side breaks the other.
		iv1.setTag("kitchen_2_1");
		iv2.setTag("kitchen_2_2");
		iv3.setTag("kitchen_2_3");
		iv1.setOnTouchListener(this);
		iv2.setOnTouchListener(this);
		iv3.setOnTouchListener(this);

		SharedPreferences sp = this.getSharedPreferences("AD_SETTING_SP", 0);
		boolean isAD = sp.getBoolean("isAD", true);
		if (isAD) {
			Kitchen2 self = this.self;
		}

		// Constant's sound fields are static and may already be loaded by another level, so they
		// are only initialized when missing.
		if (Constant.soundPool == null || Constant.soundPoolMap == null) {
			Constant.initSound(this);
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int eventaction = event.getAction();
		int x = (int) event.getRawX();
		int y = (int) event.getRawY();
		switch (eventaction) {
		case MotionEvent.ACTION_DOWN:
			/* 通过事件监听 */
			if (app.isSound()) {
				try {
					Constant.soundPool.play(Constant.soundPoolMap
							.get(String.valueOf(v.getTag())), Constant.volumn,
							Constant.volumn, 0, 0, 1); // play(int soundID,float
														// leftVolume, float
														// rightVolumn, int
														// priority,int loop,
														// float rate)
				} catch (Exception e) {
					Constant.initSound(self);
				}
			}
			// On the first touch, the hint gets a fade animation whose end hides it. After that,
			// visibility is GONE and this block is skipped.
			if (tip.getVisibility() != View.GONE) {
				tip.setAnimation(AnimationUtils.loadAnimation(self,
						R.anim.alpha_anim));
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
			/* 取得左边距离，取得上方距离 */
			temp[0] = (int) event.getX(); // 相对被拖动View边缘的X坐标
			// The x offset is measured inside the view, and the y offset is the raw y minus the
			// view's top. ACTION_MOVE subtracts both from the raw touch position.
			temp[1] = y - v.getTop(); // 相对被拖动View边缘的Y坐标
			// Brought to the front so the piece being dragged is drawn over the others.
			v.bringToFront();
			break;
		case MotionEvent.ACTION_MOVE:
			// Keeps the current width and height, moving only the left and top.
			v.layout(x - temp[0], y - temp[1], v.getWidth() + x - temp[0], y
					- temp[1] + v.getHeight());
			v.postInvalidate();
			break;
		case MotionEvent.ACTION_UP:
			View ib = null;
			if (v.getTag().equals("kitchen_2_1")) {
				ib = ib1;
			} else if (v.getTag().equals("kitchen_2_2")) {
				ib = ib2;
			} else if (v.getTag().equals("kitchen_2_3")) {
				ib = ib3;
			}
			// The piece counts as dropped when its center is strictly inside the target box. For
			// example, a target with left 40, width 100, top 200 and height 120 gives x 40..140
			// and y 340..460.
			int vx = v.getLeft() + v.getWidth() / 2;
			int vy = v.getTop() + v.getHeight() / 2;
			if (ib == null) {
				break;
			}
			int sx1 = ib.getLeft() + ib.getWidth() / 2 - 50;
			int sx2 = ib.getLeft() + ib.getWidth() / 2 + 50;
			int sy1 = ib.getTop() + 80 + 60;
			int sy2 = sy1 + ib.getHeight();
			Log.i("vx", String.valueOf(vx));
			Log.i("vy", String.valueOf(vy));
			boolean xpass = (vx > sx1 && vx < sx2) ? true : false;
			boolean ypass = (vy > sy1 && vy < sy2) ? true : false;
			if (xpass && ypass) {
				// Shifts the center to (sx1 + 50, sy1 + height / 2). With the box above and a
				// center at (100, 380), the shift is (-10, 20).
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
						// Setting the piece to GONE stops further touches, so it cannot be counted
						// twice.
						vv.setVisibility(View.GONE);
						fib.setImageDrawable(vv.getDrawable());
						score++;
						Log.i("score", String.valueOf(score));
						// Checked only when an animation ends, so the level passes after the third
						// slide finishes, not at the third drop.
						if (score == 3) {
							if (app.isSound()) {
								try {
									Constant.soundPool.play(
											Constant.soundPoolMap
													.get("pass"),
											Constant.volumn, Constant.volumn, 0,
											0, 1); // play(int
													// soundID,float
													// leftVolume, float
													// rightVolumn,
													// int
													// priority,int
													// loop, float
													// rate)
								} catch (Exception e) {
									Constant.initSound(self);
								}
							}
							Kitchen2.this.passTip(Kitchen3.class);
							score = 0;
						}
					}
				});
				v.startAnimation(a);

				// The bingo sound starts with the slide; a failed play reloads the pool instead of
				// crashing the touch handler.
				if (app.isSound()) {
					try {
						Constant.soundPool.play(Constant.soundPoolMap
								.get("bingo"), Constant.volumn,
								Constant.volumn, 0, 0, 1); // play(int
															// soundID,float
															// leftVolume,
															// float
															// rightVolumn,
															// int priority,
															// int loop,
															// float rate)
					} catch (Exception e) {
						Constant.initSound(self);
					}
				}
			} else {
				Animation shakeAnim = AnimationUtils.loadAnimation(self,
						R.anim.shake_x);
				v.startAnimation(shakeAnim);
				if (app.isSound()) {
					try {
						Constant.soundPool.play(Constant.soundPoolMap
								.get("wrong"), Constant.volumn,
								Constant.volumn, 0, 0, 1); // play(int soundID,
															// float leftVolume,
															// float rightVolumn,
															// int priority, int
															// loop, float rate)
					} catch (Exception e) {
						Constant.initSound(self);
					}
				}
			}
			break;
		}
		// Returning true consumes ACTION_DOWN, which is needed for the later MOVE and UP events to
		// reach this listener.
		return true;
	}

	/**
	 * 离开界面时停止后台音乐的播放
	 */
	@Override
	protected void onUserLeaveHint() {
		// 停止后台音乐的播放
		if (app.isBgsound()) {
			// Runs when the user leaves this screen; the flag is cleared once the service is
			// stopped.
			Intent intent = new Intent(self, MusicService.class);
			stopService(intent);
			app.setBgsound(false);
		}
		super.onUserLeaveHint();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Finishing on every stop removes this level, so after moving on or leaving, Back does not
		// return to it.
		this.finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 通过关卡提示方法
	 */
	public void passTip(final Class cls) {
		RelativeLayout pass_rl = (RelativeLayout) this
				.findViewById(R.id.pass_rl);
		pass_rl.setVisibility(View.VISIBLE);

		ImageView pass_tip = (ImageView) this.findViewById(R.id.pass_tip);

		Animation pass_tip_animation = AnimationUtils.loadAnimation(this,
				R.anim.pass_tip);
		// Fill-after holds the pass image at its last frame after the animation.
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
				// With a null class the overlay stays and nothing starts.
				// FLAG_ACTIVITY_NO_USER_ACTION stops this automatic move from triggering
				// onUserLeaveHint, which would otherwise stop the background music.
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
