/*
 * Runs a drag-and-match level with three pieces, each dragged by touch and dropped near its own
 * slot image. A correct drop slides the piece into place, copies its picture into the slot and
 * counts one point; a wrong drop shakes it. One shared onTouch handler picks the slot from the
 * piece's tag, and the same tag keys the piece's touch sound in the shared sound map. At three
 * points passTip shows a pass overlay and starts Ocean8 when its animation ends. Leaving by user
 * action stops background music, and onStop finishes the activity.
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

public class Ocean7 extends Activity implements OnTouchListener{
	
	Ocean7 self;
	/**
	 * Offsets from the finger to the piece's top-left corner, set on ACTION_DOWN and reused by
	 * every ACTION_MOVE so the piece keeps its grip point: temp[0] is the touch x inside the view,
	 * temp[1] is the raw y minus the view's top.
	 */
	int temp[]=new int[2];
	
	/**
	 * Pieces placed in this level; raised only when a snap animation ends and reset to zero after
	 * the third.
	 */
	int score=0;
	
	ImageView iv1;
	ImageView iv2;
	ImageView iv3;
	TextView tip;
	
	/**
	 * Target slots; ib1..ib3 pair with iv1..iv3 through the tags set below.
	 */
	ImageView ib1;
	ImageView ib2;
	ImageView ib3;
	
	Tuotuoapp app;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		
			// The title feature has to be requested before setContentView, or the framework
			// throws.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.ocean7);
			 ShowHDK.Show(this);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
	                WindowManager.LayoutParams.FLAG_FULLSCREEN);
			
			self=this;
			tip=(TextView)findViewById(R.id.step_tip);
			app=(Tuotuoapp)self.getApplication();
			iv1=(ImageView)findViewById(R.id.iv1);
			iv2=(ImageView)findViewById(R.id.iv2);
			iv3=(ImageView)findViewById(R.id.iv3);
			
			ib1=(ImageView)findViewById(R.id.ib1);
			ib2=(ImageView)findViewById(R.id.ib2);
			ib3=(ImageView)findViewById(R.id.ib3);
			
			//广告
			SharedPreferences adset = getSharedPreferences("AD_SETTING_SP", 0);  
	        boolean isAD = adset.getBoolean("isAD", true);
	        if(isAD){
	        	
	        }
			
			// These tags choose each piece's slot in onTouch and are also the keys of its touch
			// sound in Constant.soundPoolMap, so both uses depend on them.
			iv1.setTag("ocean_7_1");
			iv2.setTag("ocean_7_2");
			iv3.setTag("ocean_7_3");
			
			iv1.setOnTouchListener(this);
			iv2.setOnTouchListener(this);
			iv3.setOnTouchListener(this);
			
			// Sounds live in static fields on Constant and are loaded only when not yet present.
			if(Constant.soundPool==null || Constant.soundPoolMap==null){
				Constant.initSound(this);
			}
	
	}
	
	/**
	 * Returns true for every event, so after ACTION_DOWN the view keeps receiving MOVE and UP.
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
					// If playback throws, the sounds are reloaded for later touches; this touch
					// stays silent.
					Constant.soundPool.play(Constant.soundPoolMap.get(String.valueOf(v.getTag())), Constant.volumn, Constant.volumn, 0, 0, 1);
				}catch(Exception ex){
					Constant.initSound(self);
				}
			}
			
			// The guide tip fades on the first touch and is set to GONE when the fade ends, so
			// later touches skip this block.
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
			// Example: a finger at raw y 500 on a piece with top 420 and view-local x 40 stores
			// (40, 80); a move to raw (350, 560) then lays the piece out at left 310, top 480.
			temp[1]=y-v.getTop();
			// Keeps the dragged piece drawn above the other pieces.
			v.bringToFront();
			break;
		case MotionEvent.ACTION_MOVE:
			v.layout(x-temp[0], y-temp[1], x-temp[0]+v.getWidth(), y-temp[1]+v.getHeight());
			v.postInvalidate();
			break;
		case MotionEvent.ACTION_UP:
			ImageView ib=null;
			if(v.getTag().equals("ocean_7_1")){
				ib=ib1;
			}else if(v.getTag().equals("ocean_7_2")){
				ib=ib2;
			}else if(v.getTag().equals("ocean_7_3")){
				ib=ib3;
			}
			
			// The drop test uses the piece's centre.
			int vx=v.getLeft()+v.getWidth()/2;
			int vy=v.getTop()+v.getHeight()/2;
			
			// A view with none of the three tags leaves the drop unhandled.
			if(ib==null){
				break;
			}
			
			// Hit window: 100 px wide, centred on the slot horizontally, and one slot height tall
			// starting 140 px below the slot's top, with exclusive bounds. Example: slot left 200,
			// width 120, top 300, height 100 gives x 210..310 and y 440..540, so a centre at (250,
			// 470) passes.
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
		
			
			// On a hit the piece slides so its centre lands on the window's centre; in the example
			// the offset is (260 - 250, 490 - 470) = (10, 20).
			if(xpass && ypass){
				//对位
				TranslateAnimation moveAnim=new TranslateAnimation(0f,(sx1+50-vx),0f,sy1+ib.getHeight()/2-vy);
				moveAnim.setDuration(1000);
				// Final copies let the listener reach the piece and its slot after onTouch
				// returns.
				final ImageView vv=(ImageView)v;
				final ImageView fib=(ImageView)ib;
				moveAnim.setAnimationListener(new AnimationListener() {
					
					public void onAnimationStart(Animation animation) {
						
					}
					
					public void onAnimationRepeat(Animation animation) {
						
					}
					
					public void onAnimationEnd(Animation animation) {
						// Hiding the piece takes it out of play, and its picture then shows in the
						// slot.
						vv.setVisibility(View.GONE);
						fib.setImageDrawable(vv.getDrawable());
						score++;
						
						Log.i("score",score+"");
						
						// The third placement completes the level.
						if(score==3){
							//下一关
							if(app.isSound()){
								//闯关声音
								try{
									Constant.soundPool.play(Constant.soundPoolMap.get("pass"), Constant.volumn, Constant.volumn, 0, 0, 1);
								}catch(Exception ex){
									Constant.initSound(self);
								}
							}
							
							passTip(Ocean8.class);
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
				// A miss only shakes the piece, which stays where it was dropped.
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
		// Runs when the user leaves by their own action, such as Home; stopping MusicService and
		// clearing the flag keeps music off outside the game.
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
		// Finishing on stop removes this level as soon as anything covers it, including the next
		// level, so it is not kept in the back stack.
		this.finish();
	}
	
	protected void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * Shows the pass overlay and plays its animation, held on the last frame by fillAfter; when it
	 * ends, cls is started if not null. The listener is attached right after the start, before the
	 * animation can end.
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
					// This flag keeps onUserLeaveHint from firing on this activity, so background
					// music carries on into the next level.
					i.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
					self.startActivity(i);
				}
				
			}
		});
	}
	
	/**
	 * Unless the date falls in a fixed window, adds a full-size LinearLayout aligned to the parent
	 * bottom and has the AppConnect singleton show a banner in it.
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
}
