/*
 * Runs a four-piece drag-and-drop level: each tagged image is dragged with the finger and, on
 * release, checked against an area around its matching target. ACTION_DOWN saves the grab offset
 * in temp for the ACTION_MOVE steps that follow. ACTION_UP either slides the piece onto its target
 * or shakes it and plays a fail sound. Score rises in each slide's end callback; at four, passTip
 * plays the pass overlay and then opens Shop7. Sound playback shares the Constant pool and reloads
 * it after any play failure.
 */
package cn.com.jalrenia.tuotuo2.shop;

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

public class Shop6 extends Activity implements View.OnTouchListener {

	/**
	 * iv1–iv4 are draggable pieces; ib1–ib4 are the targets they pair with through their tags.
	 */
	ImageView iv1, iv2, iv3, iv4, ib1, ib2, ib3, ib4;
	/**
	 * Grab offset saved on ACTION_DOWN and reused by every ACTION_MOVE of the same drag.
	 */
	int[] temp = new int[2];
	/**
	 * Counts finished slides, not drops: it rises when each 1000 ms slide ends.
	 */
	int score = 0;// 积分
	Shop6 self;
	Tuotuoapp app;
	TextView tip;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.shop6);
		ShowHDK.Show(this);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		self = this;
		tip = (TextView) findViewById(R.id.step_tip);
		app = (Tuotuoapp) self.getApplication();

		iv1 = (ImageView) this.findViewById(R.id.iv1);
		iv2 = (ImageView) this.findViewById(R.id.iv2);
		iv3 = (ImageView) this.findViewById(R.id.iv3);
		iv4 = (ImageView) this.findViewById(R.id.iv4);
		ib1 = (ImageView) this.findViewById(R.id.ib1);
		ib2 = (ImageView) this.findViewById(R.id.ib2);
		ib3 = (ImageView) this.findViewById(R.id.ib3);
		ib4 = (ImageView) this.findViewById(R.id.ib4);
		SharedPreferences sharedPreferences = getSharedPreferences(
				"AD_SETTING_SP", Context.MODE_PRIVATE);
		boolean isAD = sharedPreferences.getBoolean("isAD", true);
		if (isAD) {
		}
		// Each tag picks the target in ACTION_UP and is also the sound key used on touch.
		iv1.setTag("shop_6_1");
		iv2.setTag("shop_6_2");
		iv3.setTag("shop_6_3");
		iv4.setTag("shop_6_4");
		iv1.setOnTouchListener(this);
		iv2.setOnTouchListener(this);
		iv3.setOnTouchListener(this);
		iv3.setOnTouchListener(this);
		iv4.setOnTouchListener(this);
		
		// Loads the shared sound pool only when no earlier screen has loaded it.
		if(Constant.soundPool==null || Constant.soundPoolMap == null)
			Constant.initSound(this);

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int eventaction = event.getAction();
		int x = (int) event.getRawX();
		int y = (int) event.getRawY();
		

		switch (eventaction) {
		case MotionEvent.ACTION_DOWN: // 触屏
			if (app.isSound()) {
				try{
					// Plays the piece's own sound. On any exception the pool is reloaded and this
					// sound is skipped.
					Constant.soundPool.play(Constant.soundPoolMap.get(String.valueOf(v.getTag())), 
						Constant.volumn, Constant.volumn, 0, 0, 1.0f);
				} catch(Exception e) {
					Constant.initSound(self);
				}
			}
			// The first touch fades the hint out; the end callback sets it GONE, so later touches
			// skip this.
			if(tip.getVisibility()!=View.GONE){
				tip.setAnimation(AnimationUtils.loadAnimation(self, R.anim.alpha_anim));
				tip.getAnimation().setAnimationListener(new AnimationListener(){

					@Override
					public void onAnimationEnd(Animation arg0) {
						tip.setVisibility(View.GONE);
					}

					@Override
					public void onAnimationRepeat(Animation arg0) {
					}

					@Override
					public void onAnimationStart(Animation arg0) {
					}});
			}
			temp[0] = (int) event.getX();// 获取相对坐标
			// Raw y minus the view's top, so moving keeps the finger at the same height inside the
			// piece.
			temp[1] = y - v.getTop();
			v.bringToFront();// 将要移动的图片最前
			break;

		case MotionEvent.ACTION_MOVE: // 拖动事件
			// For a finger at raw (400, 600) with temp {30, 50}, the piece's top-left goes to
			// (370, 550).
			v.layout(x - temp[0], y - temp[1], x - temp[0] + v.getWidth(), y
					- temp[1] + v.getHeight()); // 设置图片位置
			v.postInvalidate();
			break;
		case MotionEvent.ACTION_UP: // 放下事件
			View ib = null;
			// A tag that matches no target leaves ib null, and the drop is then ignored.
			if (v.getTag().equals("shop_6_1")) {
				ib = ib1;
			} else if (v.getTag().equals("shop_6_2")) {
				ib = ib2;
			} else if (v.getTag().equals("shop_6_3")) {
				ib = ib3;
			} else if (v.getTag().equals("shop_6_4")) {
				ib = ib4;
			}
			int vx = v.getLeft() + v.getWidth() / 2; // 获取对象中心点坐标
			int vy = v.getTop() + v.getHeight() / 2;

			// 获取对象对应的放置点坐标区间的上下限
			if (ib == null)
				break;
			int sx1 = ib.getLeft() + ib.getWidth() / 2 - 50;// 放置点中心两侧的横坐标区间
			int sx2 = ib.getLeft() + ib.getWidth() / 2 + 50;
			// The y band starts 140 px below the target's top and is one target-height tall. A
			// target at top 300, height 100 accepts centers strictly between 440 and 540.
			int sy1 = ib.getTop() + 80 + 60;
			int sy2 = sy1 + ib.getHeight();

			Log.i("vx", String.valueOf(vx));
			Log.i("vy", String.valueOf(vy));
			// 判断坐标是否满足条件
			boolean xpass = (vx > sx1 && vx < sx2) ? true : false;
			boolean ypass = (vy > sy1 && vy < sy2) ? true : false;

			// 判断是否符合记分条件
			if (xpass && ypass) {

				// Moves the center to sx1 + 50 (the target's center x) and to the middle of the y
				// band. A piece centered at (210, 470), with target center x 200 and band 440–540,
				// moves by (-10, 20).
				TranslateAnimation slide = new TranslateAnimation(0,
						sx1 + 50 - vx, 0, sy1 + ib.getHeight() / 2 - vy);
				slide.setDuration(1000);
				final ImageView vv = (ImageView) v;
				final ImageView fib = (ImageView) ib;
				slide.setAnimationListener(new AnimationListener() {
					public void onAnimationEnd(Animation arg0) {
						vv.setVisibility(View.GONE); // 动画结束后，隐藏被拖动的图片
						fib.setImageDrawable(vv.getDrawable()); // 改变放置点表象
						score++;
						Log.i("score", String.valueOf(score));
						// Four placements complete this level, which then leads to Shop7; score is
						// cleared after passTip begins.
						if (score == 4) {
							if (app.isSound()) {
								try{
									Constant.soundPool.play(Constant.soundPoolMap.get("pass"), 
										Constant.volumn, Constant.volumn, 0, 0, 1.0f);
								} catch(Exception e) {
									Constant.initSound(self);
								}
							}
							passTip(Shop7.class);
							score = 0;
						}
					}

					public void onAnimationRepeat(Animation arg0) {
					}

					public void onAnimationStart(Animation arg0) {
					}

				});
				v.startAnimation(slide); // 调用动画
				if (app.isSound()) {
					try{
						Constant.soundPool.play(Constant.soundPoolMap.get("bingo"), 
							Constant.volumn, Constant.volumn, 0, 0, 1.0f);
					} catch(Exception e) {
						Constant.initSound(self);
					}
				}
			} else { // 如果不满足条件，则弹回
				// No score on a miss: the piece only shakes in place and can be dragged again.
				Animation shakeAnim = AnimationUtils.loadAnimation(self,
						R.anim.shake_x);
				v.startAnimation(shakeAnim); // 为要移动的图片设置动画效果
				if (app.isSound()) {
					try{
						Constant.soundPool.play(Constant.soundPoolMap.get("wrong"), 
							Constant.volumn, Constant.volumn, 0, 0, 1.0f);
					} catch(Exception e) {
						Constant.initSound(self);
					}
				}
			}
			break;
		}
		// Returning true for every action is what keeps MOVE and UP arriving after DOWN.
		return true;
	}

	// 在游戏进行时点击home键返回主屏时响应
	@Override
	protected void onUserLeaveHint() {
		// When the user leaves with Home, the music service is stopped and the app's music flag
		// cleared.
		if (app.isBgsound()) {
			Intent intent = new Intent(self, MusicService.class);
			self.stopService(intent);
			app.setBgsound(false);
		}
		super.onUserLeaveHint();
	}
	
    @Override
    protected void onStop() {
             super.onStop();
             // Finishing on stop means that opening Shop7 or leaving the app destroys this board.
             this.finish();
    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	// 添加广告条
	public void addBanne(){
		// Adds a bottom-aligned container filled by AppConnect's banner on top of the layout,
		// except during a hard-coded two-day window, when it returns early.
		Calendar ca=Calendar.getInstance();
		int year = ca.get(Calendar.YEAR);
		int month = ca.get(Calendar.MONTH);
		int day = ca.get(Calendar.DATE);
		if(year == 2014 && month == 2 && (day>=24&&day<=25))return;
			LinearLayout adlayout = new LinearLayout(this);
			adlayout.setGravity(Gravity.BOTTOM | Gravity.LEFT);
			
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
					RelativeLayout.LayoutParams.FILL_PARENT);
			AppConnect.getInstance(this).showBannerAd(this, adlayout);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			addContentView(adlayout, layoutParams);		
	}
	
	/**
	 * Makes the pass overlay visible, runs its animation held on the last frame, then starts cls
	 * at the end. A null cls leaves the overlay showing and starts nothing.
	 */
	public void passTip(final Class cls) {
		RelativeLayout pass_rl = (RelativeLayout) findViewById(R.id.pass_rl);
		pass_rl.setVisibility(View.VISIBLE);
		ImageView pass_tip = (ImageView) findViewById(R.id.pass_tip);
		Animation pass_tip_animation = AnimationUtils.loadAnimation(this,
				R.anim.pass_tip);
		pass_tip_animation.setFillAfter(true);
		pass_tip_animation.setFillBefore(false);
		pass_tip_animation.setRepeatCount(0);
		pass_tip.startAnimation(pass_tip_animation);
		pass_tip_animation.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationEnd(Animation arg0) {
				if (cls != null) {// null认为暂时没有下一关卡
					Intent i = new Intent();
					i.setClass(self, cls);
					i.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
					self.startActivity(i);
				}
			}

			@Override
			public void onAnimationRepeat(Animation arg0) {
			}

			@Override
			public void onAnimationStart(Animation arg0) {
			}
		});
	}
}
