/*
 * Runs a drag-and-drop matching level: three draggable images must each be dropped onto their own
 * target image, and every drop that lands counts toward a score. onCreate wires the views, tags
 * each draggable with a key that also names its sound in the shared sound map, and sends all their
 * touches to onTouch. onTouch records the grab offset on down, moves the view on move, and on up
 * tests the view's centre against its target's zone, then either slides it in and counts it or
 * shakes it back. At a score of three, passTip plays the pass animation and then opens Zoo4.
 */
package cn.com.jalrenia.tuotuo2.zoo;

import android.app.Activity;
import android.content.Intent;
import android.openapi.v3.AppConnect;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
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

public class Zoo3 extends Activity implements View.OnTouchListener{
	
	/**
	 * Lets the anonymous listeners below reach this activity as a Context without writing
	 * Zoo3.this.
	 */
	Zoo3 self;
	
	ImageView iv1,iv2,iv3;
	ImageView ib1,ib2,ib3;
	/**
	 * Grab offset, written on ACTION_DOWN and read on ACTION_MOVE: [0] is the touch x inside the
	 * view, [1] is raw screen y minus the view's top.
	 */
	int temp[] = new int[2];
	
	TextView tip;
	
	/**
	 * Counts completed drops; the pass check compares it with the number of pairs, and it goes
	 * back to 0 after passing.
	 */
	int score = 0;
	
	Tuotuoapp app;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
	    setContentView(R.layout.zoo3);
	    ShowHDK.Show(this);
	    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
	                          WindowManager.LayoutParams.FLAG_FULLSCREEN);
	    self = this;
	    
	    tip = (TextView)findViewById(R.id.step_tip);
	    
	    app = (Tuotuoapp)self.getApplication();
	    
	    iv1 = (ImageView)findViewById(R.id.iv1);
	    iv2 = (ImageView)findViewById(R.id.iv2);
	    iv3 = (ImageView)findViewById(R.id.iv3);
	    
	    ib1 = (ImageView)findViewById(R.id.ib1);
	    ib2 = (ImageView)findViewById(R.id.ib2);
	    ib3 = (ImageView)findViewById(R.id.ib3);
	    
	    // These tags are keys in two places: soundPoolMap lookups on touch-down and the target
	    // choice on ACTION_UP, so renaming one means changing both.
	    iv1.setTag("zoo_3_1");
	    iv2.setTag("zoo_3_2");
	    iv3.setTag("zoo_3_3");	    

	   		    
	    iv1.setOnTouchListener(this);
	    iv2.setOnTouchListener(this);
	    iv3.setOnTouchListener(this);
	    
	    boolean isAD = this.getSharedPreferences("AD_SETTING_SP",MODE_PRIVATE)
				.getBoolean("isAD", true);
	     if(isAD){
	     }
	    
	    // The sound pool lives in static fields on Constant and is shared by the screens, so it is
	    // only built here if nothing has built it yet.
	    if(Constant.soundPool==null || Constant.soundPoolMap==null){
	    	Constant.initSound(this);
	    }

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// getAction is used unmasked and compared directly with DOWN, UP and MOVE; any other
		// action, such as a cancel, matches no case and is still consumed.
		int eventaction = event.getAction(); 
		 
		   int X = (int)event.getRawX(); 
		   int Y = (int)event.getRawY(); 

		   switch (eventaction ) 
		   { 
		       case MotionEvent.ACTION_DOWN: 
		           if(app.isSound()){
		        	   try{
		        		   // Plays the sound keyed by the view's tag; if play throws, the pool is
		        		   // rebuilt instead, so that one sound is lost.
		        		   Constant.soundPool.play(
			        			   Constant.soundPoolMap.get(String.valueOf(v.getTag())),
		    					   Constant.volumn, 
		    					   Constant.volumn, 
		    					   0, 
		    					   0, 
		    					   1);
		        	   }catch(Exception e){
		        		   Constant.initSound(self);
		        	   }

		           }
		    	   // The hint fades out on the first touch; once its animation end sets it to
		    	   // GONE, later touches skip this block.
		    	   if(tip.getVisibility()!=View.GONE){
		    		   //消失
		    		   tip.setAnimation(AnimationUtils.loadAnimation(self, R.anim.alpha_anim));
		    		   tip.getAnimation().setAnimationListener(new Animation.AnimationListener(){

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
		           // Example: view top 300 and raw Y 420 give temp[1] = 120, so a move to raw Y
		           // 500 puts the top at 380 and the finger stays on the same spot.
		           temp[0] = (int)event.getX(); 
		           temp[1] = Y - v.getTop(); 
		           // Draws the dragged image above its siblings while it moves.
		           v.bringToFront(); 
		       break; 
		       case MotionEvent.ACTION_UP:
		    	   //判断是否在目标区域内
			    	ImageView ib = null;		    	
			    	// The tag picks the matching target; a view with any other tag leaves ib null
			    	// and its drop does nothing.
			    	if(v.getTag().equals("zoo_3_1")){
			    		ib = ib1;
			    	}else if(v.getTag().equals("zoo_3_2")){
			    		ib = ib2;
			    	}else if(v.getTag().equals("zoo_3_3")){
			    		ib = ib3;
			    	}		    		    	
			    	// Centre of the dragged view in parent coordinates, as last placed by
			    	// ACTION_MOVE.
			    	int vx = v.getLeft() + v.getWidth()/2;
			    	int vy = v.getTop() + v.getHeight()/2;
			    	if(ib!=null){
				    	//目标区域：水平为图片中心左右各50，垂直为图片顶部下移140后的一个图片高度
				    	int sx1 = ib.getLeft() + ib.getWidth()/2 - 50;
				    	int sx2 = ib.getLeft() + ib.getWidth()/2 + 50;
				    	int sy1 = ib.getTop() + 80 + 60;
				    	int sy2 = sy1 + ib.getHeight();
				    	
				    	Log.i("vx", vx+"");
				    	Log.i("vy", vy+"");
				    		    	
				    	boolean xpass = false;
				    	boolean ypass = false;
				    	
				    	if(vx>sx1 && vx<sx2){
				    		xpass = true;
				    	}
				    	if(vy>sy1 && vy<sy2){
				    		ypass = true;
				    	}
				    	
				    	if(xpass && ypass){
				    		 //播放粘合动画		    	 
					    	 TranslateAnimation slideAnim = new TranslateAnimation(0, sx1 + 50 - vx, 
					    			                                               0, ib.getHeight()/2 + sy1 - vy);
					    	 slideAnim.setDuration(1000);
					    	 final ImageView movedView = (ImageView)v;
					    	 final ImageView targetIb = (ImageView)ib;
					    	   
					    	 slideAnim.setAnimationListener(new Animation.AnimationListener(){

									@Override
									public void onAnimationStart(
											Animation animation) {
										
									}

									@Override
									public void onAnimationEnd(Animation animation) {
										// Once hidden, the dragged view gets no more touches, so
										// each image can only be counted once after its slide
										// ends.
										movedView.setVisibility(View.GONE);
										//目标元素显示拖到的元素图片
										targetIb.setImageDrawable(movedView.getDrawable());
										score++;
										Log.i("score",score+"");
										// Three completed drops means every pair is placed.
										if(score==3){
											//播放第三关成功音效
											if(app.isSound()){
											   try{
												   Constant.soundPool.play(
								    					   Constant.soundPoolMap.get("pass"),
								    					   Constant.volumn, 
								    					   Constant.volumn, 
								    					   0, 
								    					   0, 
								    					   1);
											   }catch(Exception e){
												   Constant.initSound(self);
											   }
					           			   }
											passTip(Zoo4.class);
											score = 0;
										}
										
									}

									@Override
									public void onAnimationRepeat(
											Animation animation) {
										
									}
					    		   
					    	   });
					    	 
					    	// The bingo sound starts at once, while the one-second slide is still
					    	// running.
					    	v.startAnimation(slideAnim);
					    	
					    	if(app.isSound()){
					    		   try{
					    			   Constant.soundPool.play(
					    					   Constant.soundPoolMap.get("bingo"),
					    					   Constant.volumn, 
					    					   Constant.volumn, 
					    					   0, 
					    					   0, 
					    					   1);
					    		   }catch(Exception e){
					    			   Constant.initSound(self);
					    		   }
			           			 }				    	 
				    	}else{
				    		//播放动画
				    		Animation shakeAnim = AnimationUtils.loadAnimation(self, R.anim.shake_x);
				    		// A miss leaves the view where it was dropped, shaken, and the score
				    		// unchanged.
				    		v.startAnimation(shakeAnim);
				    		//播放错误音效
				    		if(app.isSound()){
				    			try{
				    				Constant.soundPool.play(
						    				Constant.soundPoolMap.get("wrong"),
						    				Constant.volumn, 
						    				Constant.volumn, 
						    				0, 
						    				0, 
						    				1);
				    			}catch(Exception e){
				    				Constant.initSound(self);
				    			}

				    		}				    		
				    	}
			    	}		    	
		       break; 
		       case MotionEvent.ACTION_MOVE: 
	    		   // New bounds are the pointer position minus the grab offset, keeping the view's
	    		   // width and height.
	    		   v.layout(X - temp[0],
	    				   Y - temp[1],
	    				   v.getWidth() + X - temp[0],
	    				   Y - temp[1] + v.getHeight());
	    		   v.postInvalidate();    		   

		       break; 
	    } 
		   
		    // Consuming every event keeps MOVE and UP coming to this view after DOWN.
		    return true;
	    
	}
	
	@Override
	protected void onUserLeaveHint() {
		// Leaving via home or a similar user action stops the background music service and clears
		// the app's music flag.
		if(app.isBgsound()){
			Intent intent =new Intent(self, MusicService.class);
			stopService(intent);
			app.setBgsound(false);
		}
		super.onUserLeaveHint();
	}
	
	@Override
    protected void onStop() {
        super.onStop();
        // Finishing on stop means the level is never resumed; after passTip starts the next
        // screen, this one is closed as well.
        finish();
    }
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	//通过页面
	public void passTip(final Class cls){
		 // Shows the pass overlay, runs its animation once and holds the last frame, then starts
		 // cls when it ends; a null cls only shows the overlay.
		 RelativeLayout pass_rl = (RelativeLayout)findViewById(R.id.pass_rl);
		 pass_rl.setVisibility(View.VISIBLE);
		 ImageView pass_tip = (ImageView)findViewById(R.id.pass_tip);
		 Animation pass_tip_animation = AnimationUtils.loadAnimation(this, R.anim.pass_tip);
		 pass_tip_animation.setFillAfter(true);//让动画完成后保持结束状态
		 pass_tip_animation.setFillBefore(false);
		 pass_tip_animation.setRepeatCount(0);		 
		 pass_tip.startAnimation(pass_tip_animation);
		 
		 // The listener is attached right after startAnimation, before any frame of it has run, so
		 // onAnimationEnd still fires.
		 pass_tip_animation.setAnimationListener(new Animation.AnimationListener(){

			@Override
			public void onAnimationStart(Animation animation) {
				
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				 //动画播放完后启动activity
				 if(cls!=null){
					 Intent i = new Intent();
					 i.setClass(self, cls);
					 // This flag keeps onUserLeaveHint from being called here, so moving to the
					 // next level does not stop the background music.
					 i.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
					 self.startActivity(i);
				 }
				
			}
			 
		 });
	}
	
	//底部横幅广告
	public void addBanne(){
		// Calendar.MONTH is zero-based; both branches build the same bottom-aligned container for
		// a banner, and the date checks only decide whether it is added.
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		if(year!=2014 || month!=2){
			LinearLayout layout=new LinearLayout(this);
	        layout.setGravity(Gravity.BOTTOM|Gravity.LEFT);
	        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
	        AppConnect.getInstance(this).showBannerAd(this,layout);
	        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
	        this.addContentView(layout, layoutParams);
		}else{
			if(month==2 && (day<24 || day>25)){
				LinearLayout layout=new LinearLayout(this);
		        layout.setGravity(Gravity.BOTTOM|Gravity.LEFT);
		        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		        AppConnect.getInstance(this).showBannerAd(this,layout);
		        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		        this.addContentView(layout, layoutParams);
			}
		}
	}
}
