/*
 * Runs a drag-and-drop matching level with four tagged pieces (iv1..iv4), each of which must be
 * dropped near its own target (ib1..ib4). A single onTouch handler drives every gesture: on press
 * it plays the piece's sound, fades the hint and records the grab offset; on move it keeps the
 * piece under the finger; on release it checks the drop against the matching target's window. A
 * hit slides the piece in, and when the slide ends the piece is hidden, the target takes its
 * picture and score rises. At four placements passTip shows the pass overlay and then opens Zoo7.
 * Leaving the screen stops the music service, and onStop finishes the activity.
 */
package cn.com.jalrenia.tuotuo2.zoo;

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
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import cn.com.jalrenia.tuotuo2.MusicService;
import cn.com.jalrenia.tuotuo2.R;
import cn.com.jalrenia.tuotuo2.Tuotuoapp;
import cn.com.jalrenia.tuotuo2.util.Constant;

import com.selbedex.ShowHDK;

import java.util.Calendar;

public class Zoo6 extends Activity implements OnTouchListener{
	ImageView iv1, iv2, iv3, iv4, ib1, ib2, ib3, ib4;
	Tuotuoapp app;
	/**
	 * Drag offset: [0] is the touch x inside the piece and [1] is the raw y minus the piece's top,
	 * both set on press and reused for every move.
	 */
	int[] temp = new int[2];
	Zoo6 self;
	TextView tip;
	/**
	 * Placements completed so far; the level passes at 4 and the count then returns to 0.
	 */
	int score = 0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.zoo6);
		ShowHDK.Show(this);
		this.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		self = this;
		tip = (TextView)findViewById(R.id.step_tip);
		app = (Tuotuoapp) self.getApplication();
		iv1 = (ImageView) findViewById(R.id.iv1);
		iv2 = (ImageView) findViewById(R.id.iv2);
		iv3 = (ImageView) findViewById(R.id.iv3);
		iv4 = (ImageView) findViewById(R.id.iv4);
		ib1 = (ImageView) findViewById(R.id.ib1);
		ib2 = (ImageView) findViewById(R.id.ib2);
		ib3 = (ImageView) findViewById(R.id.ib3);
		ib4 = (ImageView) findViewById(R.id.ib4);
		
		SharedPreferences settings = getSharedPreferences("AD_SETTING_SP",Context.MODE_PRIVATE);
		boolean isAD = settings.getBoolean("isAD", true);
		
		if(isAD)
		{
			Context  context = self;
		}
		
		// The tag doubles as the sound key on press and as the selector for the target on release,
		// so the tags and the equals checks in onTouch must match.
		iv1.setTag("zoo_6_1");
		iv2.setTag("zoo_6_2");
		iv3.setTag("zoo_6_3");
		iv4.setTag("zoo_6_4");
		iv1.setOnTouchListener(this);
		iv2.setOnTouchListener(this);
		iv3.setOnTouchListener(this);
		iv3.setOnTouchListener(this);
		iv4.setOnTouchListener(this);
		
		// Builds the shared static sound pool only if an earlier screen has not already done so.
		if(Constant.soundPool==null||Constant.soundPoolMap==null)
			Constant.initSound(this);
	}
	
	/**
	 * Consuming the press by returning true is what lets this listener receive the following MOVE
	 * and UP events.
	 */
	public boolean onTouch(View v, MotionEvent event) {
		int eventaction = event.getAction();
		
		int x, y; 
        x = (int)event.getRawX();         // 获取触摸事件触摸位置的原始X坐标 
        y = (int)event.getRawY(); 
        switch(eventaction){
        case MotionEvent.ACTION_DOWN:  // 按下事件 
        	if(app.isSound()){
        		try{
        		Constant.soundPool.play(Constant.soundPoolMap.get(String.valueOf(v.getTag())), Constant.volumn, //播放音效
						Constant.volumn, 0, 0, 1);
        		} catch(Exception e) {
					// Any playback error rebuilds the pool; the current sound is lost, but later
					// calls can play.
					Constant.initSound(self);
				}
        	}
		// The hint fades on the first press only and is set GONE when the fade finishes.
		if(tip.getVisibility() !=  View.GONE){
			tip.setAnimation(AnimationUtils.loadAnimation(self, R.anim.alpha_anim));
			tip.getAnimation().setAnimationListener(new AnimationListener(){
				public void onAnimationStart(Animation animation) {
					
				}
				public void onAnimationRepeat(Animation animation) {
					
				}
				public void onAnimationEnd(Animation animation) {
					tip.setVisibility(View.GONE);
				}
	        });
		}

          // Example: touching 40px into the piece at raw y 610, with the piece's top at 550,
          // stores 40 and 60.
          temp[0] = (int) event.getX(); 
          temp[1] = y - v.getTop(); 
          v.bringToFront(); 
          break;
        case MotionEvent.ACTION_MOVE: // 移动事件 
          // Using the stored 40 and 60, a finger at raw (400, 700) places the piece's left at 360
          // and its top at 640, with the size kept.
          v.layout(x - temp[0], y - temp[1], 
                v.getWidth() + x - temp[0], y - temp[1] 
                      + v.getHeight()); 
          v.postInvalidate(); 
          break; 
        case MotionEvent.ACTION_UP:  // 离开事件 
        	ImageView ib = null; 
        	if(v.getTag().equals("zoo_6_1"))
        		ib = ib1;
        	else if(v.getTag().equals("zoo_6_2"))
        		ib = ib2;
        	else if(v.getTag().equals("zoo_6_3"))
        		ib = ib3;
        	else if(v.getTag().equals("zoo_6_4"))
        		ib = ib4;
        	// The piece's centre in parent coordinates is the point tested against the hit window.
        	int vx = v.getLeft()+v.getWidth()/2, vy = v.getTop()+v.getHeight()/2;
        	// Only views carrying one of the four tags have a target; any other view ends the
        	// release with no feedback.
        	if(ib == null)
        		break;
        	// Example: a target with left 50, width 100, top 200 and height 80 gives centre x 100,
        	// so x must lie in 50..150 and y in 340..420, exclusive at both ends.
        	int sxa = ib.getLeft()+ib.getWidth()/2-50, sxb = ib.getLeft()+ib.getWidth()/2+50,
        			sya = ib.getTop()+ 80 + 60, syb = sya + ib.getHeight();
        	Log.i("vx", String.valueOf(vx));  
        	Log.i("vy", String.valueOf(vy));  
        	boolean xpass = false, ypass = false;
        	if(vx>sxa&&vx<sxb)
        		xpass = true;
        	if(vy>sya&&vy<syb)
        		ypass = true;
        	if(xpass&&ypass){
        		// The slide moves the piece's centre to the window's middle. With the example
        		// above, a centre at (90, 400) moves by (+10, -20).
        		TranslateAnimation moveAnim = new TranslateAnimation(0, sxa+50-vx, 0, ib.getHeight()/2+sya-vy);
				moveAnim.setDuration(1000);
				final ImageView vv = (ImageView)v;
				final ImageView fib = (ImageView)ib;
				moveAnim.setAnimationListener(new AnimationListener(){
					// Counting happens here, after the 1000 ms slide, rather than at release.
					public void onAnimationEnd(Animation animation){
						vv.setVisibility(View.GONE);
						fib.setImageDrawable(vv.getDrawable());
						score++;
						Log.i("score", String.valueOf(score));
						if(score==4){
							if(app.isSound())
					    		//播放音效
					    		try{
								Constant.soundPool.play(Constant.soundPoolMap.get("pass"), Constant.volumn,
										Constant.volumn, 0, 0, 1);
					    		} catch(Exception e) {
									Constant.initSound(self);
								}
							
							// The pass sound plays first, then passTip starts the overlay. score
							// is cleared after the call.
							passTip(Zoo7.class);
							score = 0;
						}
					}
					public void onAnimationRepeat(Animation animation){}
					public void onAnimationStart(Animation animation){}
		        });
				
				v.startAnimation(moveAnim);
				if(app.isSound())
		    		//播放音效
		    		try{
					Constant.soundPool.play(Constant.soundPoolMap.get("bingo"), Constant.volumn,
							Constant.volumn, 0, 0, 1);
		    		} catch(Exception e) {
						Constant.initSound(self);
					}
				
        	}else{
        		// A miss only shakes the piece in place; score is unchanged.
        		Animation shakeAnim = AnimationUtils.loadAnimation(self, R.anim.shake_x);
        		v.startAnimation(shakeAnim);
        		
        		if(app.isSound())
		    		//播放音效
		    		try{
					Constant.soundPool.play(Constant.soundPoolMap.get("wrong"), Constant.volumn,
							Constant.volumn, 0, 0, 1);
		    		} catch(Exception e) {
						Constant.initSound(self);
					}
			}
        	break;
        } 
		return true;
	}
	
	@Override
	protected void onUserLeaveHint() {
		// Stops the background music service when the user leaves and marks the music as off in
		// the app.
		if(app.isBgsound()){
			Intent  intent    = new Intent(self,MusicService.class);
			stopService(intent);
			app.setBgsound(false);
		}
		super.onUserLeaveHint();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Because the activity finishes whenever it stops, opening Zoo7 through passTip also ends
		// this level.
		finish();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Adds a banner container aligned to the bottom through AppConnect's showBannerAd. It is
	 * skipped only when year and month match the limit values and the day is within
	 * limitDayStart..limitDayEnd inclusive. The month from Calendar starts at 0.
	 */
	@SuppressWarnings("deprecation")
	public void addBanne(){
		Calendar ca = Calendar.getInstance();
		int year = ca.get(Calendar.YEAR);
		int month = ca.get(Calendar.MONTH);
		int day = ca.get(Calendar.DATE);
		int limitDayStart = 24, limitDayEnd = 25;
		int limitYear = 2014, limitMonth = 2;
		if(!(year==limitYear&&month==limitMonth)||(month==limitMonth&&!(day>=limitDayStart&&day<=limitDayEnd))){
			LinearLayout adlayout=new LinearLayout(this);
			adlayout.setGravity(Gravity.BOTTOM|Gravity.LEFT);
			RelativeLayout.LayoutParams layoutParams = new    RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
			AppConnect.getInstance(this).showBannerAd(this,adlayout);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM); //置底部
			this.addContentView(adlayout, layoutParams);
		}
	}
	
	/**
	 * Makes the pass overlay visible and runs its animation once, holding the last frame. The
	 * listener opens cls only after the animation finishes, and only if cls is non-null.
	 */
	public void passTip(final Class cls){
		RelativeLayout pass_rl = (RelativeLayout)findViewById(R.id.pass_rl);
		pass_rl.setVisibility(View.VISIBLE);
		ImageView pass_tip = (ImageView)findViewById(R.id.pass_tip);
		Animation pass_tip_animation = AnimationUtils.loadAnimation(this,R.anim.pass_tip);
		pass_tip_animation.setFillAfter(true);// 设置动画结束后保留结束时的状态
		pass_tip_animation.setFillBefore(false);
		pass_tip_animation.setRepeatCount(0);// 不循环
		pass_tip.startAnimation(pass_tip_animation);
		
		pass_tip_animation.setAnimationListener(new AnimationListener(){
			public void onAnimationStart(Animation animation) {}
			public void onAnimationRepeat(Animation animation) {}
			public void onAnimationEnd(Animation animation) {
				if(cls!=null){
					Intent  intent  = new Intent();
			        intent.setClass(self, cls);
			        // This flag suppresses onUserLeaveHint for this launch, so the switch to the
			        // next level leaves the background music playing.
			        intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
			        self.startActivity(intent);
				}
			}
		});
	}
	
}
