/*
 * Runs a drag-and-match level with two tagged pictures, each of which must be dropped onto its own
 * target image. onTouch moves the touched picture, then on release tests whether its center lies
 * in a box around the matching target. A hit animates it onto the target, hides it, copies its
 * drawable there and raises score; a miss shakes it. At a score of 2, passTip shows the pass
 * overlay and then starts Kitchen2. Failure to play any sound reinitializes Constant's sound pool.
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

public class Kitchen1 extends Activity implements OnTouchListener {
	Kitchen1 self;
	Tuotuoapp app;
	ImageView iv1, iv2, ib1, ib2;
	TextView tip;
	/**
	 * Grab offset written on ACTION_DOWN and read on every ACTION_MOVE; both pieces share it.
	 */
	int[] temp = new int[2];
	/**
	 * Counts pieces whose fly-in animation has finished, so it reaches 2 only after both are
	 * placed, then is reset to 0.
	 */
	int score = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.kitchen1);
        ShowHDK.Show(this);
		getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN,
				LayoutParams.FLAG_FULLSCREEN);
		self = this;
		tip = (TextView) findViewById(R.id.step_tip);
		app = (Tuotuoapp) this.self.getApplication();
		iv1 = (ImageView) findViewById(R.id.iv1);
		iv2 = (ImageView) findViewById(R.id.iv2);
		ib1 = (ImageView) findViewById(R.id.ib1);
		ib2 = (ImageView) findViewById(R.id.ib2);

		// Tags link each piece to its target in the ACTION_UP branch and also name its sound in
		// soundPoolMap, so they must match both.
		iv1.setTag("kitchen_1_1");
		iv2.setTag("kitchen_1_2");
		iv1.setOnTouchListener(this);
		iv2.setOnTouchListener(this);

		SharedPreferences sp = this.getSharedPreferences("AD_SETTING_SP", 0);
		boolean isAD = sp.getBoolean("isAD", true);
		if (isAD) {
			Kitchen1 self = this.self;
		}

		// The sound pool lives in static fields of Constant, so it is loaded here only when it has
		// not been set up yet.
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
							Constant.volumn, 0, 0, 1); // play(int
														// soundID,float
														// leftVolume, float
														// rightVolumn, int
														// priority,int loop,
														// float rate)
				} catch (Exception e) {
					Constant.initSound(self);
				}
			}
			// The hint fades on the first touch and its listener hides it. Once it is GONE, this
			// block is skipped.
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
			temp[1] = y - v.getTop(); // 相对被拖动View边缘的Y坐标
			// Raised so the dragged piece draws above the other views.
			v.bringToFront();
			break;
		case MotionEvent.ACTION_MOVE:
			v.layout(x - temp[0], y - temp[1], v.getWidth() + x - temp[0], y
					- temp[1] + v.getHeight());
			v.postInvalidate();
			break;
		case MotionEvent.ACTION_UP:
			View ib = null;
			if (v.getTag().equals("kitchen_1_1")) {
				ib = ib1;
			} else if (v.getTag().equals("kitchen_1_2")) {
				ib = ib2;
			}
			// The drop test uses the piece's center. For example, a target at left 100, width 200,
			// top 300 and height 100 gives a box of x 150..250 and y 440..540, with both bounds
			// exclusive.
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
				// Moves the center to the box's horizontal middle (sx1 + 50) and vertical middle
				// (sy1 + height / 2). With the box above and a center at (180, 470), that is a
				// shift of (20, 20).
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
						// A GONE view gets no more touches, so each piece adds to score only once.
						vv.setVisibility(View.GONE);
						fib.setImageDrawable(vv.getDrawable());
						score++;
						Log.i("score", String.valueOf(score));
						if (score == 2) {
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
							Kitchen1.this.passTip(Kitchen2.class);
							score = 0;
						}
					}
				});
				v.startAnimation(a);

				// The bingo sound plays as the fly-in starts, while the pass sound waits for the
				// last animation to end.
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
		// Returning true consumes ACTION_DOWN, which lets this view receive the MOVE and UP events
		// that follow.
		return true;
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
		// Fill-after keeps the pass image on its final frame once the animation ends.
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
				// A null class leaves the overlay showing with no navigation.
				// FLAG_ACTIVITY_NO_USER_ACTION keeps this automatic move from calling
				// onUserLeaveHint, so it does not stop the background music.
				if (cls != null) {
					Intent i = new Intent();
					i.setClass(self, cls);
					i.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
					self.startActivity(i);
				}
			}
		});
	}
	
	/**
	 * 离开界面时停止后台音乐的播放
	 */
	@Override
	protected void onUserLeaveHint() {
		// 停止后台音乐的播放
		if(app.isBgsound()){
			// Clearing the flag after stopping the service records that the music is off.
			Intent intent = new Intent(self, MusicService.class);
	        stopService(intent);
	        app.setBgsound(false);
		}
		super.onUserLeaveHint();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	    // The activity is finished whenever it stops, including when the next level starts, so
	    // Back will not return to it.
	    this.finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}
}
