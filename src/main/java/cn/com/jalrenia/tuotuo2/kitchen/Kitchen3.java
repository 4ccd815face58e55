/*
 * Runs a drag-and-match level where three draggable pictures (iv1 to iv3) must each be dropped
 * onto their own fixed target (ib1 to ib3). onTouch handles the whole gesture: ACTION_DOWN plays
 * the piece's sound, dismisses the step tip and records the grab offset; ACTION_MOVE moves the
 * view under the finger; ACTION_UP tests the view's centre against its target's hit box. A hit
 * slides the piece onto the target, and only when that slide ends does it count toward score. The
 * third counted hit calls passTip, which plays a banner and then starts Kitchen4. All sounds go
 * through the shared Constant pool and are gated by the application's sound setting.
 */
package cn.com.jalrenia.tuotuo2.kitchen;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.jalrenia.tuotuo2.MusicService;
import cn.com.jalrenia.tuotuo2.R;
import cn.com.jalrenia.tuotuo2.Tuotuoapp;
import cn.com.jalrenia.tuotuo2.util.Constant;

import com.selbedex.ShowHDK;

public class Kitchen3 extends Activity implements View.OnTouchListener {
	/**
	 * The iv views are the dragged pieces and ib1 to ib3 the fixed targets; they are paired only
	 * through the tag strings set in onCreate.
	 */
	ImageView iv1,iv2,iv3,ib1,ib2,ib3;
	/**
	 * Grab offset shared between ACTION_DOWN and ACTION_MOVE: index 0 is the finger's x inside the
	 * view, index 1 is the raw screen y minus the view's top.
	 */
	int temp[]=new int[2];
	Kitchen3 self;
	/**
	 * Count of matched pieces; it is raised only in the slide animation's end callback and is
	 * reset to 0 once it reaches 3.
	 */
	int score = 0;
	TextView tip;
	Tuotuoapp app;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.kitchen3);
        ShowHDK.Show(this);	
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        self=this;
        tip = ((TextView)findViewById(R.id.step_tip));
        app=(Tuotuoapp)self.getApplication();
        iv1=(ImageView) findViewById(R.id.iv1);
        iv2=(ImageView) findViewById(R.id.iv2);
        iv3=(ImageView) findViewById(R.id.iv3);
        ib1=(ImageView) findViewById(R.id.ib1);
        ib2=(ImageView) findViewById(R.id.ib2);
        ib3=(ImageView) findViewById(R.id.ib3);
        // Each tag is both the key of that piece's sound in Constant.soundPoolMap and the value
        // onTouch uses to find the matching target on release.
        iv1.setTag("kitchen_3_1");
        iv2.setTag("kitchen_3_2");
        iv3.setTag("kitchen_3_3");
        
        iv1.setOnTouchListener(this);
        iv2.setOnTouchListener(this);
        iv3.setOnTouchListener(this);
        
        SharedPreferences AD_SETTING_SP = getSharedPreferences("AD_SETTING_SP", 0);
        boolean isAD = AD_SETTING_SP.getBoolean("isAD", true);
        if(isAD){
        }
        // Builds the shared sound pool only when no earlier screen has already done so.
        if(Constant.soundPool==null || Constant.soundPoolMap==null) Constant.initSound(this);
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int eventaction = event.getAction(); 
	     //取事件的触屏位置 
		int x = (int)event.getRawX(); 
		int y = (int)event.getRawY();             
		 switch (eventaction) { 
		    case MotionEvent.ACTION_DOWN://触屏开始 
		    	if(app.isSound()){
		    		try {
		        		// Any exception from looking up or playing the sound is caught and the
		        		// shared sound state is rebuilt; the sound for this touch is not retried.
		        		Constant.soundPool.play(Constant.soundPoolMap.get(String.valueOf(v.getTag())), Constant.volumn, Constant.volumn, 0, 0, 1f);
		        	} catch (Exception e) {
		        		Constant.initSound(self);
		        	}
		    	}
		    	// The tip is dismissed on the first touch: the listener sets it to GONE when the
		    	// fade ends, so later touches skip this block.
		    	if(tip.getVisibility()!=View.GONE){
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
		    	// Axes use different coordinate spaces: x keeps the finger's offset inside the
		    	// view, while y subtracts the parent-relative top from the raw screen y, so during
		    	// a move the top shifts by exactly the change in raw y.
		    	temp[0]=(int)event.getX();
		        temp[1] = y-v.getTop();
		        // Raised so the dragged piece draws above the other pieces and the targets.
		        v.bringToFront();
		    	break;
		    case MotionEvent.ACTION_MOVE://触屏移动    
		        // Positions the view by hand with its width and height unchanged; for example, raw
		        // x 300 with temp[0] 40 puts the left edge at 260.
		        v.layout(x-temp[0], y-temp[1], x+v.getWidth()-temp[0], y-temp[1]+v.getHeight());
		        v.postInvalidate();
		        break;    
		    case MotionEvent.ACTION_UP://终点  
		    	//得到对应的目标对象
		    	ImageView ib = null;
		    	if(v.getTag().equals("kitchen_3_1")){
		    		ib = ib1;
		    	}else if(v.getTag().equals("kitchen_3_2")){
		    		ib = ib2;
		    	}else if(v.getTag().equals("kitchen_3_3")){
		    		ib = ib3;
		    	}
		    	//移动对象的中心
		    	int vx= v.getLeft()+v.getWidth()/2,vy= v.getTop() +v.getHeight()/2;
		    	// A view without one of the three tags has no target, so the release is consumed
		    	// with no sound or animation.
		    	if(ib == null){
		    		return true;
		    	}
		    	//原始菜
		    	int sx1= ib.getLeft()+ib.getWidth()/2-50,sx2=ib.getLeft()+ib.getWidth()/2+50;
		    	//TabActivity的标题高度
		    	int height = 80;
		    	// Vertically the box is as tall as the target but starts 140 pixels (80 + 60)
		    	// below its top; with top 300 and height 100 it spans 440 to 540, bounds excluded.
		    	int sy1 = ib.getTop()+height+60,sy2=sy1+ib.getHeight();
		    	Log.i("vx", new StringBuilder().append(vx).toString());
		    	Log.i("vy", new StringBuilder().append(vy).toString());
		    	//是否匹配
		    	boolean xpass = (vx>sx1&&vx<sx2)?true:false;
		    	boolean ypass = (vy>sy1&&vy<sy2)?true:false;
		    	if(xpass && ypass){
		    		//过关
		    		TranslateAnimation a = new TranslateAnimation(0, sx1 + 50 - vx,  0, ib.getHeight()/2 + sy1 - vy);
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
							// The piece is hidden and its picture copied onto the target only
							// after the 1000 ms slide, so score counts finished slides, not
							// releases.
							vv.setVisibility(View.GONE);
				    		fib.setImageDrawable(vv.getDrawable());
				    		score++;
				    		Log.i("score", new StringBuilder().append(score).toString());
				    		// The third finished slide ends the level; score goes back to 0 right
				    		// after passTip has started the banner.
				    		if(score==3){
				    			if(app.isSound()){
				            		try {
				            			Constant.soundPool.play(Constant.soundPoolMap.get("pass"), Constant.volumn, Constant.volumn, 0, 0, 1f);
				    				} catch (Exception e) {
				    					Constant.initSound(self);
				    				}
				            	}
				    			
				    			passTip(Kitchen4.class);
				    			score=0;
				    		}
						}
					});
		    		v.startAnimation(a);
		    		if(app.isSound()){
			    		try {
			    			// "bingo" plays at release, before the slide, while "pass" plays only
			    			// when the last slide finishes.
			    			Constant.soundPool.play(Constant.soundPoolMap.get("bingo"), Constant.volumn, Constant.volumn, 0, 0, 1f);
						} catch (Exception e) {
							Constant.initSound(self);
						}
			    	}
		    	}else{
		    		//重新匹配
		    		Animation shakeAnim=AnimationUtils.loadAnimation(self,R.anim.shake_x);
		    		v.startAnimation(shakeAnim);
		    		if(app.isSound()){
			    		try {
			    			Constant.soundPool.play(Constant.soundPoolMap.get("wrong"), Constant.volumn, Constant.volumn, 0, 0, 1f);
						} catch (Exception e) {
							Constant.initSound(self);
						}
			    	}
		    	}
		    	break;
		    }
		return (true);
	}
	@Override
    protected void onUserLeaveHint() {
    	// When the user leaves the screen, for example with the Home key, this stops the
    	// background music service and records it as off in the application.
    	if(app.isBgsound()){
    		Intent intent=new Intent(self,MusicService.class);
            stopService(intent);
            app.setBgsound(false);
    	}        
        super.onUserLeaveHint();
    }
	@Override
    protected void onStop() {        
        super.onStop();
        // Because onStop calls finish, this level never stays in the back stack; once Kitchen4
        // covers it, it is destroyed.
        finish();
    }
	@Override
    protected void onDestroy() {        
        super.onDestroy();
    }
	//过关提示
	public void passTip(final Class cls){
		RelativeLayout pass_rl = (RelativeLayout)findViewById(R.id.pass_rl);
		pass_rl.setVisibility(View.VISIBLE);
		ImageView pass_tip = (ImageView)findViewById(R.id.pass_tip);
		Animation pass_tip_animation = AnimationUtils.loadAnimation(this, R.anim.pass_tip);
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
				if(cls!=null){
					Intent i=new Intent();
					i.setClass(self, cls);
					// This flag suppresses onUserLeaveHint on this activity during the switch, so
					// moving to the next level does not stop the background music.
					i.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
					self.startActivity(i);
				}
			}
		});
	}
}
