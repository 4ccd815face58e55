/*
 * Runs a drag-and-match level in which two picture tiles are dragged by touch and, when released
 * close enough to their own slot, glide into it and fill the slot with the tile's image. onTouch
 * moves a tile through the down, move and up phases, which share the temp offset array. When each
 * glide ends, its listener raises score; at two matches it calls passTip, which shows the pass
 * overlay and then starts School2. Sound effects come from the shared Constant sound pool, keyed
 * by tile tag or event name, and the pool is re-initialised whenever playback throws. Leaving the
 * app stops the background music service, and the activity finishes whenever it stops.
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

/**
 * 拖拽配对关卡
 */
public class School1 extends Activity implements View.OnTouchListener{
	/**
	 * iv1 and iv2 are the draggable tiles; ib1 and ib2 are their fixed target slots, paired with
	 * them by tag in onTouch.
	 */
	ImageView iv1,iv2,ib1,ib2;
	/**
	 * Activity reference used inside anonymous listeners, where this would mean the listener.
	 */
	School1 self;
	Tuotuoapp app;
	/**
	 * 操作提示
	 */
	TextView tip;
	/**
	 * Touch offset captured on ACTION_DOWN: [0] is the finger's x inside the view, and [1] is the
	 * raw y minus the view's top. ACTION_MOVE subtracts them so the tile keeps the same grip point
	 * under the finger.
	 */
	int[] temp=new int[2];
	/**
	 * Count of tiles matched so far; it rises only when a glide animation ends and returns to 0
	 * after the level is passed.
	 */
	int score = 0;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.school1);
        ShowHDK.Show(this);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        self = this;
        tip = (TextView)findViewById(R.id.step_tip);
        app = (Tuotuoapp) self.getApplication();
        iv1 = (ImageView)findViewById(R.id.iv1);
        iv2 = (ImageView)findViewById(R.id.iv2);
        ib1 = (ImageView)findViewById(R.id.ib1);
        ib2 = (ImageView)findViewById(R.id.ib2);
        // Tags decide each tile's matching slot in onTouch and also serve as the sound pool keys
        // played on touch down.
        iv1.setTag("school_1_1");
        iv2.setTag("school_1_2");
        iv1.setOnTouchListener(this);
        iv2.setOnTouchListener(this);
    	SharedPreferences sp = this.getSharedPreferences("AD_SETTING_SP",Context.MODE_PRIVATE);
    	boolean isAD = sp.getBoolean("isAD", true);
        if(isAD){
        	School1 self = this.self;
        }
        // Loads the shared sound pool only if an earlier screen has not already done so.
        if(Constant.soundPool == null || Constant.soundPoolMap == null){
        	Constant.initSound(this);
        }
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int eventaction = event.getAction();
		int x = (int)event.getRawX();
		int y = (int)event.getRawY();
		switch(eventaction){
		case MotionEvent.ACTION_DOWN:
			if(app.isSound()){
				try {
					// Any failure here, such as a missing pool or key, re-initialises the sounds,
					// and this touch stays silent.
					Constant.soundPool.play(Constant.soundPoolMap.get(String.valueOf(v.getTag())), Constant.volumn, Constant.volumn, 0, 0, 1);
				} catch (Exception e) {
					Constant.initSound(self);
				}
			}
			// The hint fades out on the first touch; once it is GONE, this block is skipped.
			if(tip.getVisibility() != View.GONE){
				tip.setAnimation(AnimationUtils.loadAnimation(self, R.anim.alpha_anim));
				tip.getAnimation().setAnimationListener(new AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {}
					@Override
					public void onAnimationRepeat(Animation animation) {}
					@Override
					public void onAnimationEnd(Animation animation) {
						tip.setVisibility(View.GONE);
					}
				});
			}
			temp[0] = (int)event.getX();
			temp[1] = y - v.getTop();
			// Raised so the dragged tile is drawn over the other tile and the slots.
			v.bringToFront();
			break;
		case MotionEvent.ACTION_MOVE:
			// Moves the tile by setting its layout directly. Example: a grip at x 30 inside the
			// tile with raw x 400 gives left 370, and the width is preserved.
			v.layout(x - temp[0], y - temp[1], v.getWidth() + (x - temp[0]), v.getHeight() + (y - temp[1]));
			v.postInvalidate();
			break;
		case MotionEvent.ACTION_UP:
			Animation shakeAnim;
			View ib = null;
			// A view with an unknown tag leaves ib null, so releasing it does nothing.
			if(v.getTag().equals("school_1_1")){
				ib = ib1;
			}else if(v.getTag().equals("school_1_2")){
				ib = ib2;
			}
			int vx = v.getLeft() + v.getWidth()/2;
			int vy = v.getTop() + v.getHeight()/2;
			if(ib != null){
				// The drop window spans 50 px either side of the slot's centre horizontally, and
				// vertically runs from the slot's top plus 140 down by one slot height; all bounds
				// are strict. Example: slot left 200, width 100, top 300, height 120 gives x
				// 200..300 and y 440..560, so a tile centred at 260,500 passes.
				final int sx1 = ib.getLeft() + ib.getWidth()/2 - 50 ;
				int sx2 = ib.getLeft() + ib.getWidth()/2 + 50;
				int sy1 = ib.getTop()+80+60;
				final int sy2 = sy1 + ib.getHeight();
				Log.i("vx", String.valueOf(vx));
				Log.i("vy", String.valueOf(vy));
				boolean xpass , ypass;
				if(vx>sx1 && vx<sx2){
					xpass = true;
				}else{
					xpass = false;
				}
				if(vy>sy1 && vy<sy2){
					ypass = true;
				}else{
					ypass = false;
				}
				if(xpass && ypass){
	        		// Glides the tile's centre to the middle of the window. With the numbers
	        		// above, dx is 250-260 = -10 and dy is 60+440-500 = 0.
	        		TranslateAnimation a = new TranslateAnimation(0, sx1+50-vx, 0, (ib.getHeight()/2)+sy1-vy);
	        		a.setDuration(1000);
	        		final ImageView vv = (ImageView)v;
	        		final ImageView fib = (ImageView)ib;
	        		a.setAnimationListener(new AnimationListener() {
						@Override
						public void onAnimationStart(Animation animation) {}
						@Override
						public void onAnimationRepeat(Animation animation) {}
						@Override
						public void onAnimationEnd(Animation animation) {
							// The tile is hidden and its picture copied into the slot, so the
							// match stays visible and the tile can no longer be dragged.
							vv.setVisibility(View.GONE);
							fib.setImageDrawable(vv.getDrawable());
							score++;
							Log.i("score", String.valueOf(score));
							// Both pairs are matched: play the pass sound and show the pass
							// overlay, which leads to School2.
							if(score==2){
								if(app.isSound()){
									try {
										Constant.soundPool.play(Constant.soundPoolMap.get("pass"), Constant.volumn, Constant.volumn, 0, 0, 1);
									} catch (Exception e) {
										Constant.initSound(self);
									}
								}
								passTip(School2.class);
								score = 0;
							}
						}
					});
	        		v.startAnimation(a);
					if(app.isSound()){
						try {
							Constant.soundPool.play(Constant.soundPoolMap.get("bingo"), Constant.volumn, Constant.volumn, 0, 0, 1);
						} catch (Exception e) {
							Constant.initSound(self);
						}
					}
				}else{
					// On a miss, the tile shakes where it was dropped and stays there for another
					// try.
					shakeAnim = AnimationUtils.loadAnimation(self, R.anim.shake_x);
					v.startAnimation(shakeAnim);
					if(app.isSound()){
						try {
							Constant.soundPool.play(Constant.soundPoolMap.get("wrong"), Constant.volumn, Constant.volumn, 0, 0, 1);
						} catch (Exception e) {
							Constant.initSound(self);
						}
					}
				}
			}
			break;
		}
		// Consumes every event so the view keeps receiving MOVE and UP after DOWN.
		return true;
	}

	
	/**
	 * Shows the pass overlay and animates its image, holding the final frame; when the animation
	 * ends, it starts cls if cls is not null. FLAG_ACTIVITY_NO_USER_ACTION keeps this switch from
	 * triggering onUserLeaveHint, so the background music carries on into the next level.
	 */
	public void passTip(final Class cls){
		RelativeLayout pass_rl = (RelativeLayout)findViewById(R.id.pass_rl);
		pass_rl.setVisibility(View.VISIBLE);
		ImageView pass_tip = (ImageView)findViewById(R.id.pass_tip);
		Animation pass_tip_animation = AnimationUtils.loadAnimation(this, R.anim.pass_tip);
		//设置保持动画结束时的状态
		pass_tip_animation.setFillAfter(true); 
		//不保持动画开始时的状态
		pass_tip_animation.setFillBefore(false);
		//不重复播放
		pass_tip_animation.setRepeatCount(0);  
		//开始动画效果
		pass_tip.startAnimation(pass_tip_animation);
		pass_tip_animation.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {}
			@Override
			public void onAnimationRepeat(Animation animation) {}
			@Override
			public void onAnimationEnd(Animation animation) {
				if(cls != null){
					Intent i = new Intent();
					i.setClass(self, cls);
					i.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
					self.startActivity(i);
				}
			}
		});
	}

	
	/**
	 * Called when the user navigates away, for example with Home; it stops the background music
	 * service and records the music as off in the app state.
	 */
	@Override
	protected void onUserLeaveHint() {
		if(app.isBgsound()){
			Intent intent=new Intent(self,MusicService.class);
			stopService(intent);
			app.setBgsound(false);
		}
		super.onUserLeaveHint();
	}
	
	/**
	 * 添加横幅广告
	 */
	public void addBanne(){
		// Adds the banner unless the current date falls inside the excluded window tested below.
		// The ad container fills the parent, is aligned to the bottom, and places its content at
		// the bottom-left.
		Calendar ca = Calendar.getInstance();
		int year = ca.get(Calendar.YEAR);//年份数值
		int month=ca.get(Calendar.MONTH);//月份
		int day=ca.get(Calendar.DAY_OF_MONTH);//日
		if(year!=2014 || month!=2 || (month==2&&(day<24 || day>25))){
			LinearLayout adlayout = new LinearLayout(this);
			adlayout.setGravity(Gravity.BOTTOM | Gravity.LEFT);
			LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
			AppConnect.getInstance(this).showBannerAd(this, adlayout);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			//1.adlayout为一个容器，获取它的布局调整参数
			//2.指定广告的布局，如这里设置为底部显示
			//3.把该容器控件添加为activity中的view
			addContentView(adlayout, layoutParams);
		}
	}
	
	/**
	 * Finishing on every stop means the level is closed for good once another screen covers it,
	 * including the next level started by passTip.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
