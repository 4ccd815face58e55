/*
 * Runs a drag-and-drop matching level with three draggable images, each tagged to pair with one
 * target image, checked against an area around that target when released. onTouch stores the grab
 * offset in temp on ACTION_DOWN and reuses it on each ACTION_MOVE. On ACTION_UP it either slides
 * the image onto its target or shakes it. Each finished slide raises score in its animation-end
 * callback; at three, passTip shows the pass overlay and then starts Shop6. Sounds come from the
 * shared Constant sound pool, which is reloaded whenever a play call throws.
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

public class Shop5 extends Activity implements View.OnTouchListener {

	/**
	 * iv1–iv3 are the draggable pieces and ib1–ib3 their drop targets, paired by tag in ACTION_UP.
	 */
	ImageView iv1, iv2, iv3, ib1, ib2, ib3;
	/**
	 * Finger offset inside the dragged view, saved on ACTION_DOWN: [0] horizontal, [1] raw screen
	 * y minus the view's top. ACTION_MOVE subtracts it so the view does not jump under the finger.
	 */
	int[] temp = new int[2];
	/**
	 * Raised only when a slide animation ends, so it trails each good drop by the 1000 ms slide.
	 */
	int score = 0; // 记分
	Shop5 self;
	Tuotuoapp app;
	TextView tip;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.shop5);
		ShowHDK.Show(this);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		self = this;
		tip = (TextView) findViewById(R.id.step_tip);
		app = (Tuotuoapp) self.getApplication();
		iv1 = (ImageView) this.findViewById(R.id.iv1);
		iv2 = (ImageView) this.findViewById(R.id.iv2);
		iv3 = (ImageView) this.findViewById(R.id.iv3);
		ib1 = (ImageView) this.findViewById(R.id.ib1);
		ib2 = (ImageView) this.findViewById(R.id.ib2);
		ib3 = (ImageView) this.findViewById(R.id.ib3);
		// The tags pair each piece with its target in ACTION_UP and are also the keys of the sound
		// played on touch, so they must exist in Constant.soundPoolMap.
		iv1.setTag("shop_5_1");
		iv2.setTag("shop_5_2");
		iv3.setTag("shop_5_3");
		iv1.setOnTouchListener(this);
		iv2.setOnTouchListener(this);
		iv3.setOnTouchListener(this);
		SharedPreferences sharedPreferences = getSharedPreferences(
				"AD_SETTING_SP", Context.MODE_PRIVATE);
		boolean isAD = sharedPreferences.getBoolean("isAD", true);
		if (isAD) {
		}
		
		// The sound pool is shared through Constant and loaded here only if no earlier screen has
		// loaded it.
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
				// Any failure while playing, such as a missing key, reloads the pool instead of
				// retrying, so this touch stays silent.
				try{
					Constant.soundPool.play(Constant.soundPoolMap.get(String.valueOf(v.getTag())), 
						Constant.volumn, Constant.volumn, 0, 0, 1.0f);
				} catch(Exception e) {
					Constant.initSound(self);
				}
			}
			// The hint fades on the first touch and is set GONE when the fade ends; after that
			// this block is skipped.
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
			temp[0] = (int) event.getX();
			// The raw y minus the view's top keeps the same vertical offset under the finger when
			// the view is moved.
			temp[1] = y - v.getTop();
			v.bringToFront(); // 将要移动的图片最前
			break;

		case MotionEvent.ACTION_MOVE: // 拖动事件
			// Moves the view with layout() directly. For example, a finger at raw (300, 500) with
			// temp {20, 40} puts the top-left at (280, 460).
			v.layout(x - temp[0], y - temp[1], x - temp[0] + v.getWidth(), y
					- temp[1] + v.getHeight()); // 设置图片位置
			v.postInvalidate();
			break;
		case MotionEvent.ACTION_UP: // 放下事件
			View ib = null;
			if (v.getTag().equals("shop_5_1")) {
				ib = ib1;
			} else if (v.getTag().equals("shop_5_2")) {
				ib = ib2;
			} else if (v.getTag().equals("shop_5_3")) {
				ib = ib3;
			}
			// Center of the dropped piece, read after the layout() calls made during the drag.
			int vx = v.getLeft() + v.getWidth() / 2;
			int vy = v.getTop() + v.getHeight() / 2;

			// 获取对象对应的放置点坐标区间的上下限
			if (ib == null)
				break;
			// Accepted area: 50 px either side of the target's horizontal center, and a band one
			// target-height tall starting 140 px below the target's top. A target at left 100,
			// width 80, top 200, height 120 gives x 90–190 and y 340–460, bounds exclusive. A tag
			// with no target was already left where dropped.
			int sx1 = ib.getLeft() + ib.getWidth() / 2 - 50;
			int sx2 = ib.getLeft() + ib.getWidth() / 2 + 50;
			int sy1 = ib.getTop() +80 + 60;
			int sy2 = sy1 + ib.getHeight();

			Log.i("vx", String.valueOf(vx));
			Log.i("vy", String.valueOf(vy));
			// 判断坐标是否满足条件
			boolean xpass = (vx > sx1 && vx < sx2) ? true : false;
			boolean ypass = (vy > sy1 && vy < sy2) ? true : false;

			// 如满足条件，就执行动画，动画结束后改变放置点的图片
			if (xpass && ypass) {
				// Slides the piece's center to the target's center x (sx1 + 50) and the middle of
				// the y band. With the target above and a piece centered at (120, 380), the offset
				// is (20, 20).
				TranslateAnimation slide = new TranslateAnimation(0,
						sx1 + 50 - vx, 0, sy1 + ib.getHeight() / 2 - vy);
				slide.setDuration(1000);
				final ImageView vv = (ImageView) v;
				final ImageView fib = (ImageView) ib;
				slide.setAnimationListener(new AnimationListener() {
					public void onAnimationEnd(Animation arg0) {
						// Hiding the piece and copying its drawable makes the target show the
						// placed image.
						vv.setVisibility(View.GONE);
						fib.setImageDrawable(vv.getDrawable());
						score++;
						Log.i("score", String.valueOf(score));
						// The third placement ends the level; score is cleared after passTip
						// starts the transition.
						if (score == 3) {
							if (app.isSound()) {
								try{
									Constant.soundPool.play(Constant.soundPoolMap.get("pass"), 
										Constant.volumn, Constant.volumn, 0, 0, 1.0f);
								} catch(Exception e) {
									Constant.initSound(self);
								}
							}
							passTip(Shop6.class);
							score = 0;
						}
					}

					public void onAnimationRepeat(Animation arg0) {
					}

					public void onAnimationStart(Animation arg0) {
					}

				});
				v.startAnimation(slide);
				if (app.isSound()) {
					try{
						Constant.soundPool.play(Constant.soundPoolMap.get("bingo"), 
							Constant.volumn, Constant.volumn, 0, 0, 1.0f);
					} catch(Exception e) {
						Constant.initSound(self);
					}
				}
			} else { // 如果不满足条件，就弹回
				// The shake only animates the piece: no score is counted and it can be dragged
				// again.
				Animation shakeAnim = AnimationUtils.loadAnimation(self,
						R.anim.shake_x);
				v.startAnimation(shakeAnim);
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
		// Consuming every event keeps MOVE and UP coming to this listener after DOWN.
		return true;
	}

	// 在游戏进行时点击home键返回主屏时响应
	@Override
	protected void onUserLeaveHint() {
		// Home stops the background music service and clears the app flag that marks it as
		// playing.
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
             // Finishing on every stop means that starting the next level, or leaving the app,
             // destroys this board instead of keeping it to resume.
             this.finish();
    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * Shows the pass overlay and plays its animation, held on the last frame by fillAfter. When it
	 * ends, cls is started, or nothing happens if cls is null. The listener is attached right
	 * after startAnimation, before the animation can end.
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
	
	// 添加广告条
		public void addBanne(){
			// Builds a bottom-aligned container, hands it to AppConnect to fill with a banner and
			// lays it over the content. It returns without adding anything during a hard-coded
			// two-day window.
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
}
