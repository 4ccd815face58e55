/*
 * Runs the sixth drag-and-match level, with the same mechanics as School5 but its own layout and
 * "school_6_n" tags. Five pictures are dragged with raw screen coordinates. On release, each tag
 * picks its target, and the picture's centre is tested against a fixed window around that target.
 * A hit slides the picture into place, moves its image into the target and counts toward score. At
 * five hits passTip plays the pass animation and then launches School7.
 */
package cn.com.jalrenia.tuotuo2.school;

import android.app.Activity;
import android.content.Intent;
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

public class School6 extends Activity implements OnTouchListener{
	
	/**
	 * Supplies the sound switch and the background-music flag read by the handlers below.
	 */
	Tuotuoapp app;
	School6 self;
	/**
	 * Grip offset of the finger within the dragged view, written on ACTION_DOWN and read on each
	 * ACTION_MOVE.
	 */
	int[] temp = new int[2];
	
	/**
	 * Targets that receive a picture's drawable when it is matched.
	 */
	ImageView ib1;
	ImageView ib2;
	ImageView ib3;
	ImageView ib4;
	ImageView ib5;
	
	/**
	 * Draggable pictures; each is paired with the ib field of the same number through its tag.
	 */
	ImageView iv1;
	ImageView iv2;
	ImageView iv3;
	ImageView iv4;
	ImageView iv5;
	
	TextView tip;

	
	@Override
	public void onCreate(Bundle savedInstanceState) {	
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.school6);	
		ShowHDK.Show(School6.this);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);	//设置全屏
		
		self=this;
		tip = (TextView) this.findViewById(R.id.step_tip);
		app = (Tuotuoapp) self.getApplication();
		
		iv1 = (ImageView) this.findViewById(R.id.iv1);
		iv2 = (ImageView) this.findViewById(R.id.iv2);
		iv3 = (ImageView) this.findViewById(R.id.iv3);
		iv4 = (ImageView) this.findViewById(R.id.iv4);
		iv5 = (ImageView) this.findViewById(R.id.iv5);
		
		ib1 = (ImageView) this.findViewById(R.id.ib1);
		ib2 = (ImageView) this.findViewById(R.id.ib2);
		ib3 = (ImageView) this.findViewById(R.id.ib3);
		ib4 = (ImageView) this.findViewById(R.id.ib4);
		ib5 = (ImageView) this.findViewById(R.id.ib5);
		
		boolean isAD = self.getSharedPreferences("AD_SETTING_SP", Activity.MODE_PRIVATE).getBoolean("isAD", true);
		if(isAD){
		}
		
		// Each tag is both the key for the picture's sound in Constant.soundPoolMap and the value
		// that the ACTION_UP chain compares against to choose a target.
		iv1.setTag("school_6_1");
		iv2.setTag("school_6_2");
		iv3.setTag("school_6_3");
		iv4.setTag("school_6_4");
		iv5.setTag("school_6_5");
		
		iv1.setOnTouchListener(this);
		iv2.setOnTouchListener(this);
		iv3.setOnTouchListener(this);
		iv3.setOnTouchListener(this);
		iv4.setOnTouchListener(this);
		iv5.setOnTouchListener(this);
		
		// Static sound state is shared across levels and built lazily here only if absent.
		if (Constant.soundPool==null || Constant.soundPoolMap==null) {
			Constant.initSound(self);
		}
	}
	

	/**
	 * Number of completed matches, increased in the move animation's end callback and cleared once
	 * it hits 5.
	 */
	int score=0;//关卡鞥完成
	@Override
	public boolean onTouch(final View v, MotionEvent event) {
		int eventaction = event.getAction();
		// Raw coordinates stay valid while the view is being moved under the finger.
		int x = (int) event.getRawX();
		int y = (int) event.getRawY();
		switch (eventaction) {
		case MotionEvent.ACTION_DOWN:
			if (app.isSound()) {
				// If playing fails for any reason, the pool is rebuilt so later sounds can work.
				try {
					Constant.soundPool.play(Constant.soundPoolMap.get(String.valueOf(v.getTag())),
							Constant.volumn, Constant.volumn, 0, 0, 1);
				} catch (Exception e) {
					Constant.initSound(self);
				}
			}

			// The hint fades once; its listener sets it GONE, which bypasses this block
			// afterwards.
			if (tip.getVisibility()!=View.GONE) {
				tip.setAnimation(AnimationUtils.loadAnimation(self, R.anim.alpha_anim));
				tip.getAnimation().setAnimationListener(new AnimationListener() {
					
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
			// Example: raw y 620 with the view's top at 400 gives an offset of 220.
			temp[1] = y - v.getTop();

			v.bringToFront();

			break;

		case MotionEvent.ACTION_MOVE:

			// With offsets {30, 220} and the finger at raw (300, 700), the view is laid out at
			// left 270 and top 480, keeping its width and height.
			v.layout(x - temp[0], y - temp[1], v.getWidth() + x - temp[0], y - temp[1] + v.getHeight());

			// 重绘
			v.postInvalidate();

			break;

		case MotionEvent.ACTION_UP:
			
			// ib stays null for a tag outside the chain, and the release then ends with no result.
			View ib=null; 
			if (v.getTag().equals("school_6_1")) {
				ib = ib1;
			}else if (v.getTag().equals("school_6_2")) {
				ib = ib2;
			}else if (v.getTag().equals("school_6_3")) {
				ib = ib3;
			}else if (v.getTag().equals("school_6_4")) {
				ib = ib4;
			}else if (v.getTag().equals("school_6_5")) {
				ib = ib5;
			}
			
			// The picture's centre point, the only point tested against the target window.
			int vx = v.getLeft()+v.getWidth()/2;
			int vy = v.getTop()+v.getHeight()/2;
			
			if (ib==null) {
				break;
			}
			
			//设置判断的 范围
			int s = 50;//+-范围
			int tal=80;//标题
			
			// The window runs 50 to either side of the target's centre x, and vertically from 140
			// below its top for one target height. Example: a target at left 0, width 100, top 100
			// and height 80 accepts x in (0, 100) and y in (240, 320), both exclusive.
			final int sx1 = ib.getLeft()+ib.getWidth()/2-s;
			final int sx2 = ib.getLeft()+ib.getWidth()/2+s;
			final int sy1 = ib.getTop()+tal+60;
			final int sy2 = sy1+ib.getHeight();
			
			Log.i("vx", vx+"");
			Log.i("vy", vy+"");
			//应该设置一定的区域
			
			boolean xpass = vx>sx1&&vx<sx2;
			boolean ypass = vy>sy1&&vy<sy2;
			
			if (xpass&&ypass) {
				
				//图片处理到该点为中心
				TranslateAnimation a = new TranslateAnimation(0.0f, sx1+s-vx, 0.0f, sy1+ib.getHeight()/2-vy);
				a.setDuration(1000);
				final ImageView vv = (ImageView)v;
				final ImageView fib = (ImageView)ib;
				a.setAnimationListener(new AnimationListener() {
					
					@Override
					public void onAnimationStart(Animation animation) {
						
					}
					
					@Override
					public void onAnimationRepeat(Animation animation) {
						
					}
					
					@Override
					public void onAnimationEnd(Animation animation) {
						// After the slide the picture is hidden and its image is shown in the
						// target.
						vv.setVisibility(View.GONE);
						fib.setImageDrawable(vv.getDrawable());
						
						score++;
						Log.i("score", score+"");
						
						//关卡完成！
						if (score==5) {
							if (app.isSound()) {
								try {
									Constant.soundPool.play(Constant.soundPoolMap.get("pass"), Constant.volumn, Constant.volumn, 0, 0, 1);
								} catch (Exception e) {
									Constant.initSound(self);
								}
							}
							
							// Launches the next level through passTip's animation, then resets
							// score.
							passTip(School7.class);
							score=0;
						}
					}
				});
				v.startAnimation(a);
				//正确音效
				if (app.isSound()) {
					try {
						Constant.soundPool.play(Constant.soundPoolMap.get("bingo"), Constant.volumn,Constant.volumn, 0, 0, 1);			
					} catch (Exception e) {
						Constant.initSound(self);
					}
				}
			}else {
				//错误动画 复位
				Animation shakeAnim = AnimationUtils.loadAnimation(self, R.anim.shake_x);
				// A miss only shakes the picture and plays the wrong sound; no score changes.
				v.startAnimation(shakeAnim);
				//错误音效
				if (app.isSound()) {
					try {
						Constant.soundPool.play(Constant.soundPoolMap.get("wrong"), Constant.volumn,Constant.volumn, 0, 0, 1);
					} catch (Exception e) {
						Constant.initSound(self);
					}
				}
			}
			
			break;

		}
		// Returning true keeps the drag's later events coming to this view.
		return true;
	}
	
	/*******************pass显示动画******************/
	public void passTip(final Class cls){
		// Reveals the pass overlay and runs its one-shot animation, kept at the final frame; when
		// it ends, the next activity is started if cls is not null.
		RelativeLayout pass_rl = (RelativeLayout) this.findViewById(R.id.pass_rl);
		pass_rl.setVisibility(View.VISIBLE);
		ImageView pass_tip = (ImageView) this.findViewById(R.id.pass_tip);
		Animation pass_tip_animation = AnimationUtils.loadAnimation(this, R.anim.pass_tip);
		pass_tip_animation.setFillAfter(true);		//结束后组件停留在结束位置
		pass_tip_animation.setFillBefore(false);
		pass_tip_animation.setRepeatCount(0);		//设置重复次数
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
				if(cls!=null){
					Intent i = new Intent();
					i.setClass(self, cls);
					// Prevents the transition from firing onUserLeaveHint here, which would
					// otherwise stop the background music.
					i.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
					self.startActivity(i);
				}
			}
		});
	}
	
	@Override
	protected void onUserLeaveHint() {
		// On a user-initiated exit, stops MusicService and clears the flag so the app knows the
		// music is off.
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
		// The level finishes whenever it stops, so leaving and returning restarts it.
		finish();
	}	
	
	/************广告条*********/
	public void addBanne() {

		// flag starts true, and only the calendar condition below can turn it false and skip the
		// banner.
		boolean flag = true;
		Calendar ca = Calendar.getInstance();// 得到一个Calendar的实例
		int year = ca.get(Calendar.YEAR);
		int month = ca.get(Calendar.MONTH);
		int day = ca.get(Calendar.DATE);
		if (year == 2014 && month == 2) {
			if (month == 2 && (day >= 24 && day <= 25)) {
				flag = false;
			} else {
				flag = true;
			}
		}

		// The ad container is placed at the bottom of the window, over the existing content, and
		// only when flag is true.
		LinearLayout adlayout = new LinearLayout(this);
		adlayout.setGravity(Gravity.LEFT | Gravity.BOTTOM);
		android.widget.RelativeLayout.LayoutParams layoutParams = new android.widget.RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		if (flag) {
			AppConnect.getInstance(this).showBannerAd(this, adlayout);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			addContentView(adlayout, layoutParams);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
