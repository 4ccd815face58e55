/*
 * Runs the second drag-and-drop matching level, with three images that must each be dropped onto
 * their own target image. onCreate finds the six views, tags the three draggable ones and loads
 * the shared sounds if needed. onTouch drags an image between down and move, and on up either
 * slides it onto its target or shakes it. A callback at the end of each slide counts the match in
 * the shared score field; when the count reaches 3, passTip shows the pass overlay and, once its
 * animation ends, opens Zoo3. The activity finishes whenever it stops.
 */
package cn.com.jalrenia.tuotuo2.zoo;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.openapi.v3.AppConnect;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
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

public class Zoo2 extends Activity implements View.OnTouchListener{
	 /**
	  * Finger offset inside the touched view, written on ACTION_DOWN and read on every ACTION_MOVE
	  * so the image does not jump under the finger.
	  */
	 int[]temp=new int[2]; 
	ImageView iv1,iv2,iv3,ib1,ib2,ib3;
	Zoo2 self;
	/**
	 * Matches completed, counted only at the end of a snap animation and reset after it reaches 3.
	 */
	int score = 0;
	TextView tip;
	Tuotuoapp app;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE); 
		setContentView(R.layout.zoo2);
		ShowHDK.Show(this);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		self = this;
		tip = (TextView) findViewById(R.id.step_tip);
		app = (Tuotuoapp) self.getApplication();	
		
		iv1 = (ImageView) findViewById(R.id.iv1);
		iv2 = (ImageView) findViewById(R.id.iv2);
		iv3 = (ImageView) findViewById(R.id.iv3);
		ib1 = (ImageView) findViewById(R.id.ib1);
		ib2 = (ImageView) findViewById(R.id.ib2);
		ib3 = (ImageView) findViewById(R.id.ib3);
		
		
		// Tags are used both as sound keys on touch and to pair iv1, iv2 and iv3 with ib1, ib2 and
		// ib3 on release.
		iv1.setTag("zoo_2_1");
		iv2.setTag("zoo_2_2");
		iv3.setTag("zoo_2_3");
		
		iv1.setOnTouchListener(this);
		iv2.setOnTouchListener(this);
		iv3.setOnTouchListener(this);
		
		SharedPreferences adSetting=getSharedPreferences("AD_SETTING_SP",  0);
		boolean isAD = adSetting.getBoolean("isAD",true);
		if(isAD) {
		}
		// The sound pool is static and shared, so it is loaded only if an earlier screen has not
		// done so.
		if(Constant.soundPool==null||Constant.soundPoolMap==null)
		Constant.initSound(self);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		final int eventaction = event.getAction();
		final int X = (int)event.getRawX();
        final int Y = (int)event.getRawY();
        
        switch(eventaction)
        {
            case MotionEvent.ACTION_DOWN:
            	// Any exception from playback, including a missing pool or key, is swallowed and
            	// the pool is reloaded.
            	if(app.isSound()){
    				try {
    					Constant.soundPool.play(Constant.soundPoolMap.get(String.valueOf(v.getTag())), Constant.volumn,
    							Constant.volumn, 0, 0, 1);  
    				} catch (Exception e) {
    					Constant.initSound(self);    					
    				}    				
    			}
            	// The hint fades once, on the first touch, and is set GONE when the fade ends.
            	if(tip.getVisibility()!=View.GONE){
            		tip.setAnimation(AnimationUtils.loadAnimation(self, R.anim.alpha_anim));
            		tip.getAnimation().setAnimationListener(new Animation.AnimationListener() {
						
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
                // x is taken relative to the view, while y is raw y minus the view top;
                // ACTION_MOVE subtracts these from the raw position to get the new left and top.
                temp[0]=(int)event.getX();
                temp[1]=Y-v.getTop();
                // Raised so the dragged image is drawn over the other pieces.
                v.bringToFront();
                break;
            case MotionEvent.ACTION_MOVE:
            	// Moves the view by setting its bounds directly, keeping its width and height.
            	v.layout(X-temp[0], Y-temp[1], X-temp[0]+v.getWidth(), Y-temp[1]+v.getHeight());
                v.postInvalidate();
            	
                break;
            case MotionEvent.ACTION_UP:
            	// An unknown tag leaves ib null and the release is ignored.
            	View ib = null;
            	if (v.getTag().equals("zoo_2_1")) {
    				ib = ib1;
    			} else if(v.getTag().equals("zoo_2_2")) {
    				ib = ib2;
    			} else if(v.getTag().equals("zoo_2_3")){
    				ib = ib3;
    			}
            	// Centre of the dropped image in parent coordinates, compared against the target
            	// zone below.
            	int vx = v.getLeft()+v.getWidth()/2;
            	int vy = v.getTop()+v.getHeight()/2;
            	if(ib==null)
            		break;
            	Animation shakeAnim;
            	// The zone is 100 pixels wide around ib's centre x, and its top is 140 pixels
            	// below ib's top, with a height equal to ib's. For example, ib left 40, width 100,
            	// top 0, height 60 gives x in (40, 140) and y in (140, 200), with both ends
            	// excluded.
            	int sx1=ib.getLeft()+ib.getWidth()/2-50;
            	int sx2=ib.getLeft()+ib.getWidth()/2+50;
            	int sy1=ib.getTop()+80+60;//目标区域的上边界，带固定偏移
            	int sy2=sy1+ib.getHeight();
            	Log.i("vx", vx+"");
            	Log.i("vy", vy+"");
            	boolean xpass=false;
            	boolean ypass=false;
            	if(vx>sx1&&vx<sx2)
            		xpass=true;
            	if(vy>sy1&&vy<sy2)
            		ypass=true;
            	if(xpass&&ypass){
            		// Slides the image's centre onto the zone centre; in the example, a centre at
            		// (100, 150) shifts by (-10, 20) to reach (90, 170).
            		TranslateAnimation translate = new TranslateAnimation(0, sx1+50 - vx, 0, ib.getHeight()/2+sy1 - vy);
                    translate.setDuration(1000);
                    final ImageView dragged =(ImageView) v;
                            final ImageView target=(ImageView) ib;
                            translate.setAnimationListener(new Animation.AnimationListener() {

								@Override
								public void onAnimationStart(Animation animation) {
									
								}

								@Override
								public void onAnimationRepeat(Animation animation) {
									
								}

								// When the slide ends, the dragged image disappears and the target
								// takes its picture; this is the only place score grows.
								@Override
								public void onAnimationEnd(Animation animation) {
									dragged.setVisibility(View.GONE);
									target.setImageDrawable(dragged.getDrawable());
					                        		score++;
									    	Log.i("score", score+"");
									    	// After the third match, the pass sound plays, the
									    	// overlay leading to Zoo3 appears, and score is
									    	// cleared.
									    	if(score==3) {
									    		if(app.isSound()){
													try {
														Constant.soundPool.play(Constant.soundPoolMap.get("pass"), Constant.volumn,
																Constant.volumn, 0, 0, 1);  
													} catch (Exception e) {
														Constant.initSound(self);
														
													}    				
												}
											    passTip(Zoo3.class);
									    		score=0;
					                        		}
								}
							});
                            v.startAnimation(translate);	
                            // The bingo sound is played at the start of the slide, not when the
                            // match is counted.
                            if(app.isSound()){
            					try {
            						Constant.soundPool.play(Constant.soundPoolMap.get("bingo"), Constant.volumn,
            								Constant.volumn, 0, 0, 1);  
            					} catch (Exception e) {
            						Constant.initSound(self);
            						
            					}    				
            				}
            	}else {
                    // A miss shakes the image at its dropped position and plays the wrong sound;
                    // the image stays where it was dropped.
                    shakeAnim = AnimationUtils.loadAnimation(self, R.anim.shake_x);
					v.startAnimation(shakeAnim);	
					if(app.isSound()){
        				try {
        					Constant.soundPool.play(Constant.soundPoolMap.get("wrong"), Constant.volumn,
        							Constant.volumn, 0, 0, 1);  
        				} catch (Exception e) {
        					Constant.initSound(self);
        				}    				
        			}
	    		}
            	break;
        }
		// Consuming every event keeps the move and up events coming to this view.
		return true;
	}
	@Override
	protected void onUserLeaveHint() {
		// Called when the user leaves on their own, such as by pressing Home; it stops the music
		// service and records that background sound is off.
		if(app.isBgsound()){
			Intent intent = new Intent(self, MusicService.class);
			this.stopService(intent);
			app.setBgsound(false);
		}
		super.onUserLeaveHint();
	}
	@Override
	protected void onStop() {
		super.onStop();
		// Finishing on each stop removes this level from the back stack once another screen covers
		// it, including Zoo3.
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	/**
	 * Reveals the pass overlay and runs its animation, keeping the final frame. On end, a non-null
	 * cls is started; null leaves the overlay showing.
	 */
	public void passTip(final Class cls){
		RelativeLayout pass_rl = (RelativeLayout) findViewById(R.id.pass_rl);
		pass_rl.setVisibility(View.VISIBLE);
		ImageView pass_tip = (ImageView) findViewById(R.id.pass_tip);
		Animation pass_tip_animation = AnimationUtils.loadAnimation(Zoo2.this, R.anim.pass_tip);
		pass_tip_animation.setFillAfter(true);// 设置保持动画最后的状态
		pass_tip_animation.setFillBefore(false);
		pass_tip_animation.setRepeatCount(0);
		pass_tip.startAnimation(pass_tip_animation);					
		// 节目结束，跳转到下一页
		pass_tip_animation.setAnimationListener(new Animation.AnimationListener() {
			

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				if(cls!=null) {
				Intent i = new Intent();
				i.setClass(self, cls);
				// NO_USER_ACTION keeps onUserLeaveHint from running for this launch, so the music
				// is not stopped when moving to the next level.
				i.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
				self.startActivity(i);
				}
			}
		});
	}
	/**
	 * Places an AppConnect banner in a bottom-aligned layout added over the content, unless today
	 * falls in a fixed pair of calendar days, when it returns early.
	 */
	public void addBanne(){
		Calendar ca = Calendar.getInstance();//得到一个Calendar的实例  
        int year = ca.get(Calendar.YEAR);//获取年份  
        int month=ca.get(Calendar.MONTH);//获取月份  
        int day=ca.get(Calendar.DATE);//获取日 
		if(year==2014&&month==2){
			if(month==2&&(day>=24&&day<=25))
				return;
		}
		LinearLayout adlayout = new LinearLayout(this);
	    adlayout.setGravity(android.view.Gravity.BOTTOM|android.view.Gravity.LEFT);
	    // 设置广告条的悬浮位置
	    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
	    		RelativeLayout.LayoutParams.FILL_PARENT);  // 这里定义的广告条大小
	    AppConnect.getInstance(this).showBannerAd(this, adlayout);  
	    
	    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);    
	    addContentView(adlayout, layoutParams);
	    
	}
}
