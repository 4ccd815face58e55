/*
 * Runs a drag-and-drop matching screen with four food images and four slots: an image whose center
 * is dropped inside the window below its own slot glides in, disappears and gives the slot its
 * picture. The activity is the touch listener for the images. ACTION_DOWN saves the grip offset
 * and plays the tag's sound, ACTION_MOVE lays the image out under the finger, and ACTION_UP tests
 * the slot chosen by tag. The fourth counted glide shows the pass overlay and then opens Kitchen7.
 * When called, addBanne may lay a bottom-aligned AppConnect banner over the content.
 */
package cn.com.jalrenia.tuotuo2.kitchen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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

public class Kitchen6 extends Activity implements OnTouchListener {
	// 全局变量
	Kitchen6 self;
	Tuotuoapp app;
	TextView tip;// 提示
	/**
	 * Grip offsets from ACTION_DOWN: [0] is the touch x inside the view, [1] is raw y minus the
	 * view's top; ACTION_MOVE reads both.
	 */
	int[] temp = new int[2];
	// 四个堆放食材位置的容器
	ImageView iv1;
	ImageView iv2;
	ImageView iv3;
	ImageView iv4;
	// 前面容器的四个变形
	ImageView ib1;
	ImageView ib2;
	ImageView ib3;
	ImageView ib4;
	// 判断答对题数，分数
	int score = 0;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.kitchen6);
		
        ShowHDK.Show(this);
		// 全屏
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		self = this;
		tip = (TextView) findViewById(R.id.step_tip);
		app = (Tuotuoapp) self.getApplication();
		// 四个容器图片
		iv1 = (ImageView) findViewById(R.id.iv1);
		iv2 = (ImageView) findViewById(R.id.iv2);
		iv3 = (ImageView) findViewById(R.id.iv3);
		iv4 = (ImageView) findViewById(R.id.iv4);
		// 上面四个变形容器
		ib1 = (ImageView) findViewById(R.id.ib1);
		ib2 = (ImageView) findViewById(R.id.ib2);
		ib3 = (ImageView) findViewById(R.id.ib3);
		ib4 = (ImageView) findViewById(R.id.ib4);

		// Each tag names both the slot that onTouch matches and the pickup sound key in
		// Constant.soundPoolMap.
		iv1.setTag("kitchen_6_1");
		iv2.setTag("kitchen_6_2");
		iv3.setTag("kitchen_6_3");
		iv4.setTag("kitchen_6_4");
		iv1.setOnTouchListener(this);
		iv2.setOnTouchListener(this);
		iv3.setOnTouchListener(this);
		iv3.setOnTouchListener(this);
		iv4.setOnTouchListener(this);
		boolean isAD = getSharedPreferences("AD_SETTING_SP",
				Context.MODE_PRIVATE).getBoolean("isAD",
				true);
		if (isAD) {
		}
		
		// The sound pool is static, so it is built only if no earlier screen has built it.
		if (Constant.soundPool == null || Constant.soundPoolMap == null) {
			Constant.initSound(self);
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// 得到触发event的动作，
		int eventaction = event.getAction();

		// 通过event.getXY()得到的坐标时相对于触发点的坐标
		// 而event.getRXYRaw()得到的坐标是相对于屏幕的坐标
		int x = (int) event.getRawX();
		int y = (int) event.getRawY();
		switch (eventaction) {
		// 触摸，事件开始
		case MotionEvent.ACTION_DOWN:
			// If play throws, the pool is rebuilt and this touch gets no sound.
			if (app.isSound()) {
				try {
					Constant.soundPool.play(
							Constant.soundPoolMap.get(String
									.valueOf(v.getTag())), Constant.volumn,// 音量
							Constant.volumn, 0, 0,// priority
							1.0f);
				} catch (Exception e) {
					Constant.initSound(self);
				}
			}
			// The hint fades on touches made while it is showing; after its fade ends it is GONE
			// and stays so.
			if (tip.getVisibility() != View.GONE) {
				// 渐变动画
				tip.setAnimation(AnimationUtils.loadAnimation(self,
						R.anim.alpha_anim));
				tip.getAnimation().setAnimationListener(
						new AnimationListener() {
							@Override
							public void onAnimationStart(Animation animation) {
							}

							@Override
							public void onAnimationRepeat(
									Animation animation) {
							}

							@Override
							public void onAnimationEnd(Animation animation) {
								tip.setVisibility(View.GONE);
							}
						});

			}
			// getX()是触发点距离左边的距离 150
			// getRawX()是触摸点距离左边的距离 150+10
			// v.getleft()是屏幕左边到v的view左边的距离10
			// x - v.getleft = getx
			temp[0] = (int) event.getX();
			// Stored against raw y so each MOVE moves the top by exactly the finger's raw travel
			// since this touch.
			temp[1] = y - v.getTop();
			// 置顶层，此时图片覆盖在背景上面
			v.bringToFront();
			break;
		// 触摸，事件结束
		case MotionEvent.ACTION_UP:
			ImageView ib = null;// 声明图片对象
			// Tag to slot, one branch per image; an unknown tag leaves ib null and the drop is
			// ignored.
			if (v.getTag().equals("kitchen_6_1")) {
				ib = ib1;
			} else if (v.getTag().equals("kitchen_6_2")) {
				ib = ib2;
			} else if (v.getTag().equals("kitchen_6_3")) {
				ib = ib3;
			} else if (v.getTag().equals("kitchen_6_4")) {
				ib = ib4;
			} 
			int vx = v.getLeft() + v.getWidth() / 2;
			int vy = v.getTop() + v.getHeight() / 2;
			if (ib != null) {
				// Hit window: x within 50 of the slot center and y from top + 140 for one slot
				// height. E.g. left 100, width 80, top 50, height 60 gives x 90..190, y 190..250,
				// both ends exclusive.
				int sx1 = ib.getLeft() + ib.getWidth() / 2 - 50;
				int sx2 = ib.getLeft() + ib.getWidth() / 2 + 50;
				int sy1 = ib.getTop() + 80 + 60;
				int sy2 = sy1 + ib.getHeight();
				Log.i("vx", vx+"");
				Log.i("vy", vy+"");

				boolean xpass = false;
				boolean ypass = false;
				xpass = (vx > sx1 & vx < sx2);
				ypass = (vy > sy1 & vy < sy2);

				if (xpass & ypass) {
					// 从本身到容器的偏移量
					TranslateAnimation a = new TranslateAnimation(0, sx1
							+ 50 - vx, 0, sy1 + ib.getHeight() / 2 - vy);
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
							// Hiding the image keeps it from being dragged and counted again; the
							// slot then shows its drawable.
							vv.setVisibility(View.GONE);
							fib.setImageDrawable(vv
									.getDrawable());
							score++;
							Log.i("score", score+"");
							// Four counted glides pass the level; score is reset afterwards.
							if (score == 4) {
								if (app.isSound()) {
									try {
										Constant.soundPool
												.play(Constant.soundPoolMap
														.get("pass"),
														Constant.volumn,// 音量
														Constant.volumn,
														0, 0,// priority
														1.0f);
									} catch (Exception e) {
										Constant.initSound(self);
									}
								}
								passTip(Kitchen7.class);
								score = 0;
							}
						}
					});
					// The bingo sound plays right away; the pass sound waits for the final glide's
					// end.
					v.startAnimation(a);
					if (app.isSound()) {
						try {
							Constant.soundPool.play(
									Constant.soundPoolMap.get("bingo"),
									Constant.volumn,// 音量
									Constant.volumn, 0, 0,// priority
									1.0f);
						} catch (Exception e) {
							Constant.initSound(self);
						}
					}
				} else {
					// A miss only shakes the image in place and leaves score unchanged.
					Animation shakeAnim = AnimationUtils.loadAnimation(
							self, R.anim.shake_x);
					v.startAnimation(shakeAnim);// 开始动画
					if (app.isSound()) {
						try {
							Constant.soundPool
									.play(Constant.soundPoolMap
											.get("wrong"),
											Constant.volumn,// 音量
											Constant.volumn, 0, 0,// priority
											1.0f);
						} catch (Exception e) {
							Constant.initSound(self);
						}
					}
				}
			}
			break;

		// 事件进行中
		case MotionEvent.ACTION_MOVE:
			// Keeps the grabbed point under the finger while the width and height stay the same.
			v.layout(x - temp[0], y - temp[1], x - temp[0]
					+ v.getWidth(), y - temp[1] + v.getHeight());
			v.postInvalidate();
			break;
		}
		// Returning true keeps the rest of the gesture coming to this listener.
		return true;
	}

	@Override
	protected void onUserLeaveHint() {
		// Leaving through a user action stops the background music service and records it as off.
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
		// The screen finishes on every stop, so level progress is not kept.
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	/**
	 * Shows the pass overlay, runs its animation once, keeping the last frame, then starts cls
	 * unless it is null.
	 */
	public void passTip(Class cls) {
		final Class c = cls;
		RelativeLayout pass_rl = (RelativeLayout) findViewById(R.id.pass_rl);
		pass_rl.setVisibility(View.VISIBLE);
		ImageView pass_tip = (ImageView) findViewById(R.id.pass_tip);

		// 通过AnimationUtils控件装载XML中定义好的动画效果
		final Animation pass_tip_animation = AnimationUtils.loadAnimation(this,
				R.anim.pass_tip);
		// 设置动画结束后的保留状态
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
				if (c != null) {
					Intent i = new Intent();
					i.setClass(self, c);
					// This flag stops the launch from triggering onUserLeaveHint, so the music
					// keeps playing into the next level.
					i.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
					self.startActivity(i);
				}
			}
		});
	}
	/**
	 * Calendar MONTH counts from zero. Outside the first branch, this builds a full-size layout
	 * with bottom-left gravity, lets AppConnect fill it with a banner, and adds it over the
	 * existing content aligned to the parent's bottom.
	 */
	public void addBanne(){
		Calendar ca = Calendar.getInstance();
        int year = ca.get(Calendar.YEAR);           //获取年份
        int month=ca.get(Calendar.MONTH);           //获取月份
        int day=ca.get(Calendar.DATE);
        
        // 2014年3月24日至25日不显示广告
        if (year==2014&&month==2&&(month != 2 || (day >= 24 && day <= 25))) {

        } else{
        	LinearLayout adlayout = new LinearLayout(this);
            adlayout.setGravity(Gravity.LEFT | Gravity.BOTTOM);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams
                    (RelativeLayout.LayoutParams.FILL_PARENT,RelativeLayout.LayoutParams.FILL_PARENT);
            AppConnect.getInstance(this).showBannerAd(this,adlayout);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            addContentView(adlayout, layoutParams);
        }
	}
}
