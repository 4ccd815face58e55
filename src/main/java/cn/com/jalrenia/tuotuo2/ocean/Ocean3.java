/*
 * Runs a drag-and-drop matching level with three pieces. Each piece's tag names both its touch
 * sound and its target image. onTouch moves a piece with the finger, then on release tests whether
 * the piece's centre lands inside a box derived from that target. A hit slides the piece onto the
 * target, hides the piece and copies its drawable into the target, while a miss shakes it. The
 * shared score field counts finished hits, and the third hit plays the pass sound and calls
 * passTip, which opens Ocean4 when its animation ends.
 */
package cn.com.jalrenia.tuotuo2.ocean;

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
import android.view.ViewGroup.LayoutParams;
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

public class Ocean3 extends Activity implements OnTouchListener {

	/**
	 * Holds this activity so that inner listeners and helpers can pass it as the Context.
	 */
	Ocean3 self;
	ImageView iv1, iv2, iv3;
	ImageView ib1, ib2, ib3;
	/**
	 * Grab offsets written on ACTION_DOWN and read on every ACTION_MOVE: [0] is the touch x inside
	 * the piece, [1] is the raw screen y minus the piece's top.
	 */
	int[] temp = new int[2];
	/**
	 * Counts pieces whose snap animation has ended, and goes back to 0 once it reaches 3.
	 */
	int score = 0;
	TextView tip;
	Tuotuoapp app;

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ocean3);
		ShowHDK.Show(this);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);

		self = this;
		tip = (TextView) findViewById(R.id.step_tip);
		app = (Tuotuoapp) self.getApplication();

		iv1 = (ImageView) findViewById(R.id.iv1);
		iv2 = (ImageView) findViewById(R.id.iv2);
		iv3 = (ImageView) findViewById(R.id.iv3);

		ib1 = (ImageView) findViewById(R.id.ib1);
		ib2 = (ImageView) findViewById(R.id.ib2);
		ib3 = (ImageView) findViewById(R.id.ib3);

		// Each tag is both the soundPoolMap key played on touch and the value ACTION_UP compares
		// to pick ib1, ib2 or ib3 as the piece's target.
		iv1.setTag("ocean_3_1");
		iv2.setTag("ocean_3_2");
		iv3.setTag("ocean_3_3");

		iv1.setOnTouchListener(this);
		iv2.setOnTouchListener(this);
		iv3.setOnTouchListener(this);
		
		SharedPreferences shared = this.getSharedPreferences("AD_SETTING_SP", MODE_PRIVATE);
		boolean isAD = shared.getBoolean("isAD", true);
		if (isAD) {
			Ocean3 self = this.self;
		}
		
		//检测并加载声音
		if(Constant.soundPool == null || Constant.soundPoolMap == null){
			// Loads the shared sounds only when they are absent, so a later level reuses the pool
			// an earlier one already loaded.
			Constant.initSound(self);
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int eventaction = event.getAction();
		// 获取相对屏幕左上角xy坐标
		final int x = (int) event.getRawX();
		final int y = (int) event.getRawY();
		// Every action ends in returning true, which keeps MOVE and UP events coming to this
		// listener after the DOWN.
		switch (eventaction) {
		case MotionEvent.ACTION_DOWN: // 按下时，获取的是相对父容器左上角的xy坐标
			// Plays the piece's own sound keyed by its tag. Any exception from the pool triggers a
			// reload of the sounds instead of a crash, and that touch stays silent.
			if (app.isSound()) {
				// 音效
				try {
					Constant.soundPool.play(
							Constant.soundPoolMap.get(String.valueOf(v.getTag())), Constant.volumn,
							Constant.volumn, 0, 0, 1);
				} catch (Exception e) {
					Constant.initSound(self);
				}
			}

			// The step hint fades out on the first touch and is set GONE when the fade ends, so
			// later touches skip this block.
			if (tip.getVisibility() != View.GONE) {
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
			// Example: touching 30 px in from the piece's left at raw y 500 while its top is 300
			// stores 30 and 200. A move to raw y 550 then lays the top out at 350, so the grab
			// point stays under the finger.
			temp[0] = (int) event.getX();
			temp[1] = y - v.getTop(); // 保存当前移动图片的位置
			v.bringToFront();
			break;
		case MotionEvent.ACTION_MOVE:
			// layout() places the view directly without changing its layout params, so the new
			// position holds only until the parent lays out again.
			v.layout(x - temp[0], y - temp[1], x - temp[0] + v.getWidth(), y
					- temp[1] + v.getHeight());
			// 刷新图像位置
			v.postInvalidate();
			break;
		case MotionEvent.ACTION_UP:
			View ib = null;
			// An unmatched tag leaves ib null, and the release then does nothing, leaving the
			// piece where it was dropped.
			if (v.getTag().equals("ocean_3_1")) {

				ib = ib1;
			} else if (v.getTag().equals("ocean_3_2")) {

				ib = ib2;
			} else if (v.getTag().equals("ocean_3_3")) {

				ib = ib3;
			}

			int vx = v.getLeft() + v.getWidth() / 2;
			int vy = v.getTop() + v.getHeight() / 2;
			
			if (ib != null) {
				// The hit box is 100 px wide around the target's centre x and one target height
				// tall, starting h + 60 = 140 px below the target's top. Example: target left 100,
				// width 120, top 200, height 100 gives x in (110, 210) and y in (340, 440), both
				// bounds exclusive.
				int h = 80;
				int sx1 = ib.getLeft() + ib.getWidth() / 2
						- 50;
				int sx2 = ib.getLeft() + ib.getWidth() / 2
						+	50;
				int sy1 = (ib.getTop() + h + 60);
				int sy2 = sy1 + ib.getHeight();

				Log.i("vx", vx + "");
				Log.i("vy", vy + "");
				boolean xpass = (vx > sx1 && vx < sx2) ? true	: false;
				boolean ypass = (vy > sy1 && vy < sy2) ? true	: false;
				if (xpass && ypass) {
					// Slides the piece from its centre to the hit box's centre. With the example
					// above and a piece centre of (150, 400), the shift is (+10, -10) over one
					// second.
					TranslateAnimation translate = new TranslateAnimation(
							0.0f, sx1+50 - vx, 0.0f, sy1
									+ ib.getHeight() / 2 - vy);
					translate.setDuration(1000);

					final ImageView vv = (ImageView) v;
					final ImageView fib = (ImageView) ib;

					translate
							.setAnimationListener(new AnimationListener() {

								@Override
								public void onAnimationStart(
										Animation animation) {

								}

								@Override
								public void onAnimationRepeat(
										Animation animation) {

								}

								@Override
								public void onAnimationEnd(Animation animation) {
									// Once GONE the piece takes no more touches, so it cannot be
									// counted twice, and the target now shows its drawable.
									vv.setVisibility(View.GONE);
									fib.setImageDrawable(vv
											.getDrawable());
									score++;
									Log.i("score", score + "");
									// The third finished hit ends the level, and score is reset
									// only after passTip has started its animation.
									if (score == 3) {
										// 通关提示
										if(app.isSound()){
											try {
												Constant.soundPool.play(Constant.soundPoolMap
														.get("pass"), Constant.volumn,
														Constant.volumn, 0, 0, 1);
											} catch (Exception e) {
												Constant.initSound(self);
											}
										}
										
										passTip(Ocean4.class);
										
										// 通关后各部件复位
										score = 0;
									}
								}
							});
					v.startAnimation(translate);
					
					if(app.isSound()){
						try {
							Constant.soundPool.play(Constant.soundPoolMap
									.get("bingo"), Constant.volumn,
									Constant.volumn, 0, 0, 1);
						} catch (Exception e) {
							Constant.initSound(self);
						}
					}
					
				} else {
					// On a miss the piece stays where it was released and only shakes.
					Animation shakeAnim = AnimationUtils.loadAnimation(self,
							R.anim.shake_x);
					v.startAnimation(shakeAnim);
					
					// 音效
					if(app.isSound()){
						try {
							Constant.soundPool.play(Constant.soundPoolMap
									.get("wrong"), Constant.volumn,
									Constant.volumn, 0, 0, 1);
						} catch (Exception e) {
							Constant.initSound(self);
						}
					}
				}
			}
		}
		// 通知系统重地监控突发事件
		return true;
	}

	/**
	 * Stops the background music service when the user leaves the level, for example with Home,
	 * and clears the app flag so this runs once.
	 */
	@Override
	protected void onUserLeaveHint() {
		// 按home键退出游戏 关闭背景音乐
		if (app.isBgsound()) {
			Intent intent = new Intent(self, MusicService.class);
			stopService(intent);
			app.setBgsound(false);
		}
		super.onUserLeaveHint();
	}

	/**
	 * Finishing on every stop means that leaving this screen, including the jump to the next
	 * level, ends the activity instead of keeping it on the back stack.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		// 停止时关闭当前activity
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * Shows the pass overlay and plays its animation, which fillAfter holds on the last frame.
	 * When the animation ends, it starts cls unless cls is null.
	 */
	public void passTip(final Class cls){
		RelativeLayout pass_rl = (RelativeLayout) findViewById(R.id.pass_rl);
		pass_rl.setVisibility(View.VISIBLE);
		ImageView pass_tip = (ImageView) findViewById(R.id.pass_tip);
		Animation pass_tip_animation = AnimationUtils.loadAnimation(this, R.anim.pass_tip);
		pass_tip_animation.setFillAfter(true);
		pass_tip_animation.setFillBefore(false);
		pass_tip_animation.setRepeatCount(0);
		pass_tip.startAnimation(pass_tip_animation);
		
		pass_tip_animation.setAnimationListener(new AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation arg0) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animation arg0) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation arg0) {
				if(cls!=null){
					Intent i = new Intent();
					i.setClass(Ocean3.this.self, cls);
					// This flag stops the launch from calling onUserLeaveHint here, so moving on
					// to the next level does not stop the background music.
					i.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
					Ocean3.this.self.startActivity(i);
				}
			}
		});
	}
	
	/**
	 * Adds a full-parent, bottom-aligned container that AppConnect fills with a banner, unless
	 * today's date falls in the range tested below.
	 */
	public void addBanne(){
		Calendar ca = Calendar.getInstance();
		int year = ca.get(Calendar.YEAR);// 获取年份
		int month = ca.get(Calendar.MONTH);// 获取月份
		int day = ca.get(Calendar.DATE);// 获取日
		if(!(year==2014 && month==2 && (month == 2 &&(day >= 24 && day <= 25)))){
			// 定义一个LinearLayout布局管理器对象
			LinearLayout adlayout = new LinearLayout(this);// 创建一个线行布局管理器对象
			adlayout.setGravity(Gravity.BOTTOM | Gravity.LEFT);// 设置显示广告条的内容靠近父容器底部左侧
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, // 设置广告条的宽度为充满屏幕
					LayoutParams.FILL_PARENT);// 设置广告条的高度为充满屏幕
			AppConnect.getInstance(this).showBannerAd(this, adlayout);// 获取广告条
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);// 设置广告条显示在父容器的底部
			this.addContentView(adlayout, layoutParams);// 将广告条对象显示在当前界面中
		}
	}
}
