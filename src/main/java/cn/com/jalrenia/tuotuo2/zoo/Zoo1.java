/*
 * Runs a drag-and-drop matching level in which two images are dragged by touch onto their matching
 * target images. onCreate wires the views, their tags and the touch listener, and loads the shared
 * sounds from Constant when they are absent. onTouch then follows each drag from down, through
 * move, to up, where the image either snaps into its target and counts as a match or shakes in
 * place. The score field is shared between the touch handler and the animation callbacks; at 2,
 * passTip shows a pass overlay and, when its animation ends, starts Zoo2. The activity finishes
 * itself whenever it stops.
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

public class Zoo1 extends Activity implements View.OnTouchListener{
	 /**
	  * Offset of the touch point inside the dragged view, set on ACTION_DOWN and used on
	  * ACTION_MOVE so the view keeps the same spot under the finger.
	  */
	 int[]temp=new int[2]; 
	ImageView iv1,iv2,ib1,ib2;
	Zoo1 self;
	TextView tip;
	/**
	 * Count of images placed on their targets; incremented only when a snap animation ends, and
	 * reset to 0 once it reaches 2.
	 */
	int score = 0;
	Tuotuoapp app;
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE); 
		setContentView(R.layout.zoo1);
		ShowHDK.Show(this);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		self = this;
		tip = (TextView) findViewById(R.id.step_tip);
		app = (Tuotuoapp) self.getApplication();		
		
		iv1 = (ImageView) findViewById(R.id.iv1);
		iv2 = (ImageView) findViewById(R.id.iv2);
		ib1 = (ImageView) findViewById(R.id.ib1);
		ib2 = (ImageView) findViewById(R.id.ib2);
		// Each tag serves as the sound-pool key played on touch and as the key onTouch uses on
		// release to pick the matching target, ib1 or ib2.
		iv1.setTag("zoo_1_1");
		iv2.setTag("zoo_1_2");
		
		
		iv1.setOnTouchListener(this);
		iv2.setOnTouchListener(this);
		

		SharedPreferences adSetting=getSharedPreferences("AD_SETTING_SP", 0);
		boolean isAD = adSetting.getBoolean("isAD",true);
		if(isAD) {
		}
		// Sounds are held in static Constant fields shared across activities, so they are loaded
		// only when missing.
		if(Constant.soundPool==null||Constant.soundPoolMap==null)
		Constant.initSound(self);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		final int eventaction = event.getAction();
		// Raw coordinates are relative to the screen, unlike getX and getY, which are relative to
		// the touched view.
		final int X = (int)event.getRawX();
        final int Y = (int)event.getRawY();
        
        switch(eventaction)
        {
            case MotionEvent.ACTION_DOWN:
            	// If playing fails for any reason, such as a missing key or pool, the sound pool
            	// is reloaded and the exception is not passed on.
            	if(app.isSound()){
    				try {
    					Constant.soundPool.play(Constant.soundPoolMap.get(String.valueOf(v.getTag())), Constant.volumn,
    							Constant.volumn, 0, 0, 1);  
    				} catch (Exception e) {
    					Constant.initSound(self);    					
    				}    				
    			}
            	// The hint fades out on the first touch and is then set GONE, so later touches
            	// skip this block.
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
            
                // temp[0] is the finger's x inside the view; temp[1] is raw y minus the view top.
                // Example: with raw Y 500 and top 300 it is 200, so a move to Y 520 places the top
                // at 320.
                temp[0]=(int)event.getX();
                temp[1]=Y-v.getTop();
                // Brought to front so the dragged image is drawn above the others while it moves.
                v.bringToFront();
                break;
            case MotionEvent.ACTION_MOVE:
            	v.layout(X-temp[0], Y-temp[1], X-temp[0]+v.getWidth(), Y-temp[1]+v.getHeight());
                v.postInvalidate();
            	
                break;
            case MotionEvent.ACTION_UP:
            	// ib stays null for a view whose tag matches neither key, and the drop is then
            	// ignored.
            	View ib = null;
            	if (v.getTag().equals("zoo_1_1")) {
    				ib = ib1;
    			} else if(v.getTag().equals("zoo_1_2")) {
    				ib = ib2;
    			} 
            	// vx and vy are the centre of the dropped image, measured in its parent's
            	// coordinates.
            	int vx = v.getLeft()+v.getWidth()/2;
            	int vy = v.getTop()+v.getHeight()/2;
            	if(ib==null)
            		break;
            	Animation shakeAnim;
            	// The accepted zone is 100 pixels wide, centred on ib's horizontal centre, and
            	// starts 140 pixels below ib's top with ib's height. Example: ib left 200, width
            	// 120, top 100, height 80 gives x in (210, 310) and y in (240, 320), with both
            	// bounds exclusive.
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
            		// Slides the image so that its centre reaches the zone centre: the x shift is
            		// sx1+50-vx and the y shift is sy1+height/2-vy. In the example above, a centre
            		// at (250, 260) moves by (10, 20).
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

						// After the slide, the dragged image is hidden and its picture is copied
						// into the target; only this step counts the match.
						@Override
						public void onAnimationEnd(Animation animation) {
							dragged.setVisibility(View.GONE);
							target.setImageDrawable(dragged.getDrawable());
							score++;
					    	Log.i("score", score+"");
					    	// With both images matched, the pass sound plays, the overlay leading
					    	// to Zoo2 is shown, and score returns to 0.
					    	if(score==2) {       		
					    		if(app.isSound()){
									try {
										Constant.soundPool.play(Constant.soundPoolMap.get("pass"), Constant.volumn,
												Constant.volumn, 0, 0, 1);  
									} catch (Exception e) {
										Constant.initSound(self);
										
									}    				
								}
					    		passTip(Zoo2.class);
					    		score=0;
					    	}
						}
					});
                    v.startAnimation(translate);	
                    // The bingo sound plays as soon as the slide starts, before the match is
                    // counted.
                    if(app.isSound()){
        				try {
        					Constant.soundPool.play(Constant.soundPoolMap.get("bingo"), Constant.volumn,
        							Constant.volumn, 0, 0, 1);  
        				} catch (Exception e) {
        					Constant.initSound(self);
        					
        				}    				
        			}
            	}else {
                    // Outside the zone, the image shakes where it was dropped and the wrong sound
                    // plays; no code moves it back.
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
		// Returning true consumes every event, so MOVE and UP keep arriving for this view.
		return true;
	}
	/**
	 * Shows the pass overlay and plays its animation, holding the final frame. When the animation
	 * ends it starts cls if cls is not null; with null the overlay simply stays on screen.
	 */
	public void passTip(final Class cls){
		RelativeLayout pass_rl = (RelativeLayout) findViewById(R.id.pass_rl);
		pass_rl.setVisibility(View.VISIBLE);
		ImageView pass_tip = (ImageView) findViewById(R.id.pass_tip);
		Animation pass_tip_animation = AnimationUtils.loadAnimation(Zoo1.this, R.anim.pass_tip);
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
				// NO_USER_ACTION marks the launch as not started by the user, so onUserLeaveHint
				// is not called for it and the background music keeps playing.
				i.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
				self.startActivity(i);
				}
			}
		});
	}
	@Override
	protected void onUserLeaveHint() {
		// Runs when the user leaves by their own action, such as pressing Home; it stops the music
		// service and clears the app's flag.
		if(app.isBgsound()){
			Intent intent = new Intent(self, MusicService.class);
			this.stopService(intent);
			app.setBgsound(false);
		}
		super.onUserLeaveHint();
	}
	/**
	 * Adds a bottom-aligned layout filled with AppConnect's banner ad on top of the content,
	 * except on a fixed pair of calendar days, when it returns without adding anything.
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
	@Override
	protected void onStop() {
		super.onStop();
		// Finishing on every stop means that leaving this screen, including by launching the next
		// level, destroys it instead of keeping it on the back stack.
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
