/*
 * Runs a drag-and-drop matching level in which three draggable pictures are each paired, through
 * their string tag, with one target image. onCreate looks up the views, sets the tags and the
 * touch listener, and makes sure the shared sound pool exists. onTouch handles three events: on
 * press it plays a sound, fades the hint and records the grab offset; on move it re-lays the
 * picture under the finger; on release it hit-tests the picture against its paired target and
 * either slides it in or shakes it. Each finished slide-in raises score, and the third one calls
 * passTip, which plays the pass animation and then opens Zoo8.
 */
package cn.com.jalrenia.tuotuo2.zoo;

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

public class Zoo7 extends Activity implements View.OnTouchListener {
	// zoom 动物园 animal 动物
	TextView tip;
	Tuotuoapp app;
	Zoo7 self;
	/**
	 * Grab offset saved on ACTION_DOWN and read on every ACTION_MOVE: [0] is the finger x inside
	 * the view, [1] is the raw finger y minus the view top.
	 */
	int[] temp = new int[2];
	/**
	 * Counts finished slide-ins; it is raised only in the animation-end callback, so a piece
	 * counts once its slide has finished.
	 */
	int score = 0;// 分数
	ImageView iv1, iv2, iv3;
	ImageView ib1,ib2,ib3;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.zoo7);
		ShowHDK.Show(this);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// 将应用存活到该变量中
		self = this;
		tip = (TextView) findViewById(R.id.step_tip);
		app = (Tuotuoapp) self.getApplication();
		iv1 = (ImageView) findViewById(R.id.iv1);
		iv2 = (ImageView) findViewById(R.id.iv2);
		iv3 = (ImageView) findViewById(R.id.iv3);
		ib1 = (ImageView) findViewById(R.id.ib1);
		ib2 = (ImageView) findViewById(R.id.ib2);
		ib3 = (ImageView) findViewById(R.id.ib3);

		SharedPreferences settings = getSharedPreferences("AD_SETTING_SP",
				Context.MODE_PRIVATE);
		boolean isAD = settings.getBoolean("isAD", true);
		if (isAD) {
			Zoo7 self = this.self;
		}

		// tag直接写死
		iv1.setTag("zoo_7_1");
		// Each tag serves two lookups: it is the soundPoolMap key for the press sound, and onTouch
		// compares it to choose the paired ib target.
		iv2.setTag("zoo_7_2");
		iv3.setTag("zoo_7_3");

		// 设置图片的touch函数
		iv1.setOnTouchListener(this);
		iv2.setOnTouchListener(this);
		iv3.setOnTouchListener(this);
		// The sound pool is static in Constant and shared across screens, so it is built only when
		// it is still missing.
		if (Constant.soundPool == null || Constant.soundPoolMap == null) {
			Constant.initSound(self);
		}
	}


	@SuppressWarnings("deprecation")
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		final int eventaction = event.getAction(); // 事件
		final int x = (int) event.getRawX(); // 全屏x坐标
		final int y = (int) event.getRawY(); // 全屏y坐标
		switch (eventaction) {
		case MotionEvent.ACTION_DOWN:
			if (app.isSound()) {
				try {// 按下音
					// The sound chosen for a press is the one stored under the pressed picture's
					// tag.
					Constant.soundPool.play(Constant.soundPoolMap
							.get(String.valueOf(v.getTag())), Constant.volumn,
							Constant.volumn, 0, 0, 1);
				} catch (Exception e) {
					// If playing fails, the pool is rebuilt for later events; the sound for this
					// event is not replayed.
					Constant.initSound(self);
				}
			}
			// 取消提示
			if (tip.getVisibility() != View.GONE) {
				// Fades the hint out, and the listener hides it at the end; once the hint is GONE,
				// later presses skip this block.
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
			// 按下时的x坐标,按下时相对于手指的y坐标,记录每次开始拖拽的坐标值
			temp[0] = (int) event.getX();
			// Example: pressing at raw y 500 on a view whose top is 300 stores 200, so a move to
			// raw y 550 puts the top at 350 and keeps the finger at the same spot on the picture.
			temp[1] = y - v.getTop();
			v.bringToFront();// 将该控件提到联的最前面
			break;
		case MotionEvent.ACTION_UP:
			// 拖拽图片对应的目标图片
			ImageView ib = null;
			// Pairs the dragged picture with its target by tag; a view with any other tag leaves
			// ib null and the release is ignored at the null check below.
			if (v.getTag().equals("zoo_7_1")) {
				ib = ib1;
			} else if (v.getTag().equals("zoo_7_2")) {
				ib = ib2;
			} else if (v.getTag().equals("zoo_7_3")) {
				ib = ib3;
			}
			
			// 与父对象碰撞的对象当前的边界
			final int vx = v.getLeft() + v.getWidth() / 2;
			final int vy = v.getTop() + v.getHeight() / 2;
			if(ib==null){
				break;
			}
			// The drop zone spans 50 px either side of the target's centre x, and vertically one
			// target height starting 140 px below its top. Example: left 100, width 200, top 300,
			// height 120 gives x 150..250 and y 440..560.
			final int sx1 = ib.getLeft() + ib.getWidth() / 2 - 50;
			final int sx2 = ib.getLeft() + ib.getWidth() / 2 + 50;
			final int sy1 = ib.getTop() + 80
					+ 60;
			final int sy2 = sy1 + ib.getHeight();

			Log.i("vx", vx + "");
			Log.i("vy", vy + "");

			boolean xpass = false;
			boolean ypass = false;
			// Both checks use strict comparisons, so a centre lying exactly on a zone edge counts
			// as a miss.
			if (vx > sx1 && vx < sx2) {
				xpass = true;
			}
			if (vy > sy1 && vy < sy2) {
				ypass = true;
			}

			if (xpass && ypass) {

				// 平移动画
				TranslateAnimation translateAnim = new TranslateAnimation(0,
						(sx1 + 50 - vx), 0, ib.getHeight() / 2 + sy1 - vy);
				// The slide moves the picture's centre to the target's centre x (sx1 + 50) and to
				// the zone's middle y. Example: centre (230, 470) with the zone above moves by
				// (-30, +30) over one second.
				translateAnim.setDuration(1000);
				// Final copies so the animation callback, which runs later, can reach the picture
				// and its target.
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
						// The slide only moves drawn pixels, so the picture is hidden here and the
						// target takes its drawable to show the placed piece.
						vv.setVisibility(View.GONE);
						// 拖拽的图片，转换成父图被拖到位置
						fib.setImageDrawable(vv.getDrawable());
						// 当分数到达3的时候，跳转到另外一个界面
						score++;
						Log.i("score", score + "");
						// The third finished slide completes the level: the pass sound plays,
						// passTip opens the next screen and score is cleared.
						if (score == 3) {
							// 过关成功
							if (app.isSound()) {
								try {
									Constant.soundPool
											.play(Constant.soundPoolMap
													.get("pass"),
													Constant.volumn,
													Constant.volumn, 0, 0, 1);
								} catch (Exception ex) {
									Constant.initSound(self);
								}
							}
							passTip(Zoo8.class);
							score = 0;
						}
					}
				});
				// The bingo sound plays as the slide starts, not when it ends.
				v.startAnimation(translateAnim);
				if (app.isSound()) {
					try {// 拖到音
						Constant.soundPool.play(Constant.soundPoolMap
								.get("bingo"), Constant.volumn,
								Constant.volumn, 0, 0, 1);
					} catch (Exception e) {
						Constant.initSound(self);
					}
				}
			} else {
				// 不在有效的区域，播放不碰撞的声音
				Animation shakeAnim = AnimationUtils.loadAnimation(self,
						R.anim.shake_x);
				// On a miss the picture shakes but stays where it was dropped, so it can be
				// dragged again.
				v.startAnimation(shakeAnim);
				if (app.isSound()) {
					try {
						Constant.soundPool.play(Constant.soundPoolMap
								.get("wrong"), Constant.volumn,
								Constant.volumn, 0, 0, 1);
					} catch (Exception e) {
						Constant.initSound(self);
					}
				}
			}

			break;
		// Re-lays the view so the finger keeps its grab offset: with temp[0] = 40 and raw x 300,
		// the left edge becomes 260.
		case MotionEvent.ACTION_MOVE:
			v.layout(x - temp[0], y - temp[1], x - temp[0] + v.getWidth(), y
					- temp[1] + v.getHeight());
			v.postInvalidate(); // 更新界面
			break;
		}
		// Returning true consumes the press, which is what lets this view go on receiving the MOVE
		// and UP events.
		return true;
	}

	@Override
	protected void onUserLeaveHint() {
		// 如果有音频，就停掉
		if (app.isBgsound()) {
			// Stops the background music only when the app flags it as playing, and clears that
			// flag.
			Intent intent = new Intent(self, MusicService.class);
			stopService(intent);
			app.setBgsound(false);
		}
		super.onUserLeaveHint();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Leaving the screen ends it, so coming back does not resume a half-finished level.
		this.finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}


	/**
	 * Shows the pass overlay, plays its animation and, when the animation ends, opens cls; with a
	 * null cls nothing is opened.
	 */
	public void passTip(final Class cls) {
		RelativeLayout pass_rl = (RelativeLayout) this
				.findViewById(R.id.pass_rl);
		pass_rl.setVisibility(View.VISIBLE);
		// 设置过关提示动画
		ImageView pass_tip = (ImageView) this.findViewById(R.id.pass_tip);
		Animation pass_tip_animation = AnimationUtils.loadAnimation(this,
				R.anim.pass_tip);
		// Keeps the animation's last frame on screen after it ends.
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
				// 跳转到下一步
				if (cls != null) {
					Intent i = new Intent();
					i.setClass(self, cls);
					// This flag stops onUserLeaveHint from firing on this screen during the
					// hand-off, so the background music is not stopped by the level change.
					i.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
					self.startActivity(i);
				}
			}
		});
	}
	/**
	 * Adds a banner container, aligned to the bottom and filled by AppConnect, unless today falls
	 * in a hard-coded calendar range.
	 */
	public void addBanne(){
		Calendar ca = Calendar.getInstance();
		int year = ca.get(Calendar.YEAR);
		int month = ca.get(Calendar.MONTH);            
		int day = ca.get(Calendar.DATE);
		if(!(year==2014&&(month==2&&day>=24&&day<=25))){
			//广告条
			LinearLayout adlayout=new LinearLayout(this);
			adlayout.setGravity(Gravity.LEFT|Gravity.BOTTOM);
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
			AppConnect.getInstance(this).showBannerAd(this, adlayout);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			addContentView(adlayout, layoutParams);
		}
	}
}
