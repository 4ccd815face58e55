/*
 * Runs a drag-and-match level with four pieces, each dragged by touch and dropped near its own
 * slot. A correct drop slides the piece onto the slot, moves its picture there and counts one
 * point; a wrong drop shakes it. One onTouch handler uses each piece's tag to choose both its slot
 * and its touch sound. At four points passTip shows a pass overlay and, since no next level is
 * given, finishes the activity when the overlay animation ends. Leaving by user action stops
 * background music, and onStop also finishes the activity.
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

public class Ocean8 extends Activity implements OnTouchListener{
	
	Ocean8 self;
	/**
	 * Grip offsets kept between ACTION_DOWN and ACTION_MOVE: temp[0] is the touch x within the
	 * piece, temp[1] is the raw y minus the piece's top.
	 */
	int temp[]=new int[2];
	
	/**
	 * Placed pieces; raised when a snap animation ends and reset after the fourth.
	 */
	int score=0;
	
	ImageView iv1;
	ImageView iv2;
	ImageView iv3;
	ImageView iv4;
	TextView tip;
	
	/**
	 * Slots matched one-to-one with iv1..iv4 through the tags.
	 */
	ImageView ib1;
	ImageView ib2;
	ImageView ib3;
	ImageView ib4;
	
	Tuotuoapp app;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
			
			// Must run before setContentView, which is why it comes first.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.ocean8);
			 ShowHDK.Show(this);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
	                WindowManager.LayoutParams.FLAG_FULLSCREEN);
			
			self=this;
			tip=(TextView)findViewById(R.id.step_tip);
			app=(Tuotuoapp)self.getApplication();
			iv1=(ImageView)findViewById(R.id.iv1);
			iv2=(ImageView)findViewById(R.id.iv2);
			iv3=(ImageView)findViewById(R.id.iv3);
			iv4=(ImageView)findViewById(R.id.iv4);
			
			ib1=(ImageView)findViewById(R.id.ib1);
			ib2=(ImageView)findViewById(R.id.ib2);
			ib3=(ImageView)findViewById(R.id.ib3);
			ib4=(ImageView)findViewById(R.id.ib4);
			
			//广告
			SharedPreferences adset = getSharedPreferences("AD_SETTING_SP", 0);  
	        boolean isAD = adset.getBoolean("isAD", true);
	        if(isAD){
	        }
			
			// Each tag is both the slot selector in onTouch and a key into Constant.soundPoolMap
			// for the touch sound.
			iv1.setTag("ocean_8_1");
			iv2.setTag("ocean_8_2");
			iv3.setTag("ocean_8_3");
			iv4.setTag("ocean_8_4");
			
			iv1.setOnTouchListener(this);
			iv2.setOnTouchListener(this);
			iv3.setOnTouchListener(this);
			iv3.setOnTouchListener(this);
			iv4.setOnTouchListener(this);
			
			// Loads the shared static sounds only when another screen has not already done so.
			if(Constant.soundPool==null || Constant.soundPoolMap==null){
				Constant.initSound(this);
			}
	
	}
	
	/**
	 * Returning true for all events keeps the MOVE and UP events coming to this view after DOWN.
	 */
	public boolean onTouch(View v, MotionEvent event){
		
		int eventaction=event.getAction();
		
		int x=(int)event.getRawX();
		int y=(int)event.getRawY();
		
		switch(eventaction){
		case MotionEvent.ACTION_DOWN:
			if(app.isSound()){
				//按钮声音
				try{
					// On any playback error the sounds are reloaded; the sound for this touch is
					// not replayed.
					Constant.soundPool.play(Constant.soundPoolMap.get(String.valueOf(v.getTag())), Constant.volumn, Constant.volumn, 0, 0, 1);
				}catch(Exception ex){
					Constant.initSound(self);
				}
			}
			
			// First touch fades the guide tip, which becomes GONE at the fade's end and is not
			// faded again.
			if(tip.getVisibility()!=View.GONE){//说明引导部分还没走完
				tip.setAnimation(AnimationUtils.loadAnimation(self, R.anim.alpha_anim));
				tip.getAnimation().setAnimationListener(new AnimationListener() {
					
					public void onAnimationStart(Animation animation) {
						
					}
					
					public void onAnimationRepeat(Animation animation) {
						
					}
					
					public void onAnimationEnd(Animation animation) {
						tip.setVisibility(View.GONE);
						
					}
				});
			}
			
			//获取滑动触屏时的坐标
			temp[0]=(int)event.getX();
			// Example: with view-local x 40 and raw y 500 over top 420, temp becomes (40, 80), and
			// a later raw (350, 560) gives left 310, top 480.
			temp[1]=y-v.getTop();
			v.bringToFront();
			break;
		case MotionEvent.ACTION_MOVE:
			// The new frame keeps the size and shifts the piece by the stored grip offsets.
			v.layout(x-temp[0], y-temp[1], x-temp[0]+v.getWidth(), y-temp[1]+v.getHeight());
			v.postInvalidate();
			break;
		case MotionEvent.ACTION_UP:
			ImageView ib=null;
			if(v.getTag().equals("ocean_8_1")){
				ib=ib1;
			}else if(v.getTag().equals("ocean_8_2")){
				ib=ib2;
			}else if(v.getTag().equals("ocean_8_3")){
				ib=ib3;
			}else if(v.getTag().equals("ocean_8_4")){
				ib=ib4;
			}
			
			// The centre of the dropped piece is what gets tested.
			int vx=v.getLeft()+v.getWidth()/2;
			int vy=v.getTop()+v.getHeight()/2;
			
			// An unknown tag leaves the drop without result.
			if(ib==null){
				break;
			}
			
			// Window bounds, all exclusive: x within 50 px of the slot's centre line, y from 140
			// px below the slot's top to one slot height further. With slot left 200, width 120,
			// top 300, height 100: x 210..310, y 440..540.
			int sx1=ib.getLeft()+ib.getWidth()/2-50;
			int sx2=ib.getLeft()+ib.getWidth()/2+50;
			
			int sy1=ib.getTop()+80+60;
			int sy2=sy1+ib.getHeight();
			
			Log.i("vx",vx+"");
			Log.i("vy",vy+"");
			
			
			boolean xpass=false;
			if(vx>sx1 && vx<sx2){
				xpass=true;
			}
			
			boolean ypass=false;
			if(vy>sy1 && vy<sy2){
				ypass=true;
			}
		
			
			// A hit slides the centre to the window's centre: a centre at (250, 470) with that
			// slot moves by (10, 20).
			if(xpass && ypass){
				//对位
				TranslateAnimation moveAnim=new TranslateAnimation(0f,(sx1+50-vx),0f,sy1+ib.getHeight()/2-vy);
				moveAnim.setDuration(1000);
				// Final copies give the listener access to the piece and its slot.
				final ImageView vv=(ImageView)v;
				final ImageView fib=(ImageView)ib;
				moveAnim.setAnimationListener(new AnimationListener() {
					
					public void onAnimationStart(Animation animation) {
						
					}
					
					public void onAnimationRepeat(Animation animation) {
						
					}
					
					public void onAnimationEnd(Animation animation) {
						// The piece is hidden once it lands, so it can no longer be touched, and
						// the slot takes over its image.
						vv.setVisibility(View.GONE);
						fib.setImageDrawable(vv.getDrawable());
						score++;
						
						Log.i("score",score+"");
						
						// All four placed ends the level; passTip(null) makes passTip finish this
						// screen instead of opening another.
						if(score==4){
							//下一关
							if(app.isSound()){
								//闯关声音
								try{
									Constant.soundPool.play(Constant.soundPoolMap.get("pass"), Constant.volumn, Constant.volumn, 0, 0, 1);
								}catch(Exception ex){
									Constant.initSound(self);
								}
							}
							
							passTip(null);
							score=0;
							
						}
						
					}
				});
				
				v.startAnimation(moveAnim);
				
				if(app.isSound()){
					//对位声音
					try{
						Constant.soundPool.play(Constant.soundPoolMap.get("bingo"), Constant.volumn, Constant.volumn, 0, 0, 1);
					}catch(Exception ex){
						Constant.initSound(self);
					}
				}
				
			}else{//对位错误
				// On a miss the piece shakes and keeps its dropped position.
				Animation shakeAnim=AnimationUtils.loadAnimation(self, R.anim.shake_x);
				v.startAnimation(shakeAnim);
				
				if(app.isSound()){
					//错误声音
					try{
						Constant.soundPool.play(Constant.soundPoolMap.get("wrong"), Constant.volumn, Constant.volumn, 0, 0, 1);
					}catch(Exception ex){
						Constant.initSound(self);
					}
				}
			}
			
			break;
		}
		
		return true;
	}
	
	protected void onUserLeaveHint() {
		// Called on user-initiated leaving; stops MusicService and records that music is off.
		if(app.isBgsound()){
			//关闭背景音乐
			Intent intent = new Intent(self, MusicService.class);
			stopService(intent);  
			app.setBgsound(false);
		}
		
		super.onUserLeaveHint();
	}
	
	protected void onStop() {
		super.onStop();
		// Finishing whenever the activity stops means it is never resumed from the back stack.
		this.finish();
	}
	
	protected void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * Adds a bottom-aligned, full-size LinearLayout and has the AppConnect singleton show a banner
	 * in it, except when the current date falls in a fixed window.
	 */
	public void addBanne(){
        Calendar ca=Calendar.getInstance();
        int year=ca.get(Calendar.YEAR);
        int month=ca.get(Calendar.MONTH);
        int day=ca.get(Calendar.DATE);
        
        if(year==2014 && month==2 && month==2 && (day>=24 && day <=25)){

        }else{
    		LinearLayout adlayout=new LinearLayout(this);
        	adlayout.setGravity(Gravity.BOTTOM | Gravity.LEFT);  
        	
    		RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,RelativeLayout.LayoutParams.FILL_PARENT);
    		
    		AppConnect.getInstance(this).showBannerAd(this,adlayout);
    		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
    		this.addContentView(adlayout,layoutParams);
        }
	}
	
	/**
	 * Reveals the pass overlay and runs its animation, kept on its last frame by fillAfter. When
	 * it ends, a non-null cls is started with a flag that suppresses onUserLeaveHint here, so
	 * music keeps playing; a null cls finishes this activity.
	 */
	public void passTip(final Class cls){
		RelativeLayout pass_rl=(RelativeLayout)findViewById(R.id.pass_rl);
		pass_rl.setVisibility(View.VISIBLE);
		ImageView pass_tip=(ImageView)findViewById(R.id.pass_tip);
		
		Animation pass_tip_animation = AnimationUtils.loadAnimation(this, R.anim.pass_tip);
		pass_tip_animation.setFillAfter(true);
		pass_tip_animation.setFillBefore(false);
		pass_tip_animation.setRepeatCount(0);
		pass_tip.startAnimation(pass_tip_animation);
		pass_tip_animation.setAnimationListener(new AnimationListener() {
			
			public void onAnimationStart(Animation animation) {
				
				
			}
			
			public void onAnimationRepeat(Animation animation) {
				
				
			}
			
			public void onAnimationEnd(Animation animation) {
				if(cls!=null){
					Intent i=new Intent();
					i.setClass(self, cls);
					i.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
					self.startActivity(i);
				}else{
					finish();
				}
				
			}
		});
	}
}
