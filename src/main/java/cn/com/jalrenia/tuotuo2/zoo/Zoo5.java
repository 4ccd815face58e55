/*
 * Runs a drag-and-drop matching level with three tagged pieces (iv1..iv3), each of which must be
 * dropped near its own target image (ib1..ib3). onTouch handles the whole gesture: on press it
 * plays the piece's sound and fades the hint, on move the piece follows the finger, and on release
 * the piece either slides onto its target or shakes. Each finished slide hides the piece, copies
 * its picture onto the target and raises score. The third placement calls passTip, which shows the
 * pass overlay and then starts Zoo6. Leaving the screen stops the background music service, and
 * onStop finishes the activity.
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

public class Zoo5 extends Activity implements OnTouchListener{
	ImageView iv1, iv2, iv3, ib1, ib2, ib3;
	Tuotuoapp app;
	/**
	 * Grab offset captured on ACTION_DOWN: [0] is the touch x inside the piece and [1] is the raw
	 * y minus the piece's top, so the same spot on the piece stays under the finger while
	 * dragging.
	 */
	int[] temp = new int[2];
	Zoo5 self;
	TextView tip ;
	/**
	 * Count of pieces placed in this run; it is compared against 3 in the slide-end listener and
	 * reset to 0 once the level is passed.
	 */
	int score = 0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.zoo5);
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
		ib1 = (ImageView) findViewById(R.id.ib1);
		ib2 = (ImageView) findViewById(R.id.ib2);
		ib3 = (ImageView) findViewById(R.id.ib3);
		// Each tag serves twice: as the sound key played on press, and as the key onTouch uses on
		// release to find the matching target.
		iv1.setTag("zoo_5_1");
		iv2.setTag("zoo_5_2");
		iv3.setTag("zoo_5_3");
		iv1.setOnTouchListener(this);
		iv2.setOnTouchListener(this);
		iv3.setOnTouchListener(this);
		
		SharedPreferences settings = getSharedPreferences("AD_SETTING_SP",Context.MODE_PRIVATE);
		boolean isAD = settings.getBoolean("isAD", true);
		
		if(isAD)
		{
			Context  context = self;
		}
		
		// The sound pool is shared static state in Constant and is built only when absent, so a
		// pool made by an earlier screen is reused.
		if(Constant.soundPool==null||Constant.soundPoolMap==null)
			Constant.initSound(this);
	}
	
	/**
	 * Returning true consumes ACTION_DOWN, so the later MOVE and UP events of the same gesture are
	 * delivered to this listener.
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
					// If playing fails for any reason the shared pool is rebuilt; this press stays
					// silent, but later sounds can play.
					Constant.initSound(self);
				}
        	}
		// Only the first press fades the hint, and the hint is hidden when the fade ends; later
		// presses skip this block because the hint is already GONE.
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

          // Example: a press 30px from the piece's left edge at raw y 500, on a piece whose top is
          // 420, stores 30 and 80.
          temp[0] = (int) event.getX(); 
          temp[1] = y - v.getTop(); 
          v.bringToFront(); 
          break;
        case MotionEvent.ACTION_MOVE: // 移动事件 
          // With the stored 30 and 80, a finger at raw (300, 600) puts the piece's left at 270 and
          // its top at 520, keeping its width and height.
          v.layout(x - temp[0], y - temp[1], 
                v.getWidth() + x - temp[0], y - temp[1] 
                      + v.getHeight()); 
          v.postInvalidate(); 
          break; 
        case MotionEvent.ACTION_UP:  // 离开事件 
        	ImageView ib = null; 
        	if(v.getTag().equals("zoo_5_1"))
        		ib = ib1;
        	else if(v.getTag().equals("zoo_5_2"))
        		ib = ib2;
        	else if(v.getTag().equals("zoo_5_3"))
        		ib = ib3;
        	// Centre of the dropped piece in its parent's coordinates; it is tested against a
        	// window around the matching target.
        	int vx = v.getLeft()+v.getWidth()/2, vy = v.getTop()+v.getHeight()/2;
        	if(ib == null)
        		break;
        	// The hit window spans 50px either side of the target's centre x and one target height
        	// starting 140px below the target's top. Example: a target with left 100, width 200,
        	// top 300 and height 100 gives x 150..250 and y 440..540, with both bounds exclusive.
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
        		// The piece slides from its centre to the middle of the hit window. With the
        		// numbers above, a piece centred at (230, 470) moves by (-30, +20).
        		TranslateAnimation moveAnim = new TranslateAnimation(0, sxa+50-vx, 0, ib.getHeight()/2+sya-vy);
				moveAnim.setDuration(1000);
				final ImageView vv = (ImageView)v;
				final ImageView fib = (ImageView)ib;
				moveAnim.setAnimationListener(new AnimationListener(){
					// Runs after the 1000 ms slide, so score rises only once the piece has
					// visually arrived.
					public void onAnimationEnd(Animation animation){
						vv.setVisibility(View.GONE);
						fib.setImageDrawable(vv.getDrawable());
						score++;
						Log.i("score", String.valueOf(score));
						if(score==3){
							if(app.isSound())
					    		//播放音效
					    		try{
								Constant.soundPool.play(Constant.soundPoolMap.get("pass"), Constant.volumn,
										Constant.volumn, 0, 0, 1);
					    		} catch(Exception e) {
									Constant.initSound(self);
								}
							
							// score is reset after passTip is called, so completing the level
							// again would need three more placements.
							passTip(Zoo6.class);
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
        		// A miss leaves the piece where it was dropped and only shakes it.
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
		// Leaving by home or a similar user action stops the music service and clears the app's
		// flag, so the music reads as off.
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
		// Finishing on stop drops the screen as soon as it is hidden, including after passTip has
		// opened the next level.
		finish();
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * Shows the pass overlay and plays its animation once, keeping the final frame. The next
	 * activity starts only when that animation ends, and nothing starts when cls is null.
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
			        // FLAG_ACTIVITY_NO_USER_ACTION keeps this launch from triggering
			        // onUserLeaveHint, so moving to the next level does not stop the background
			        // music.
			        intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
			        self.startActivity(intent);
				}
			}
		});
	}

	/**
	 * Adds a bottom-aligned container and hands it to AppConnect's showBannerAd. It skips this
	 * only when both year and month equal limitYear and limitMonth and the day lies in
	 * limitDayStart..limitDayEnd inclusive. Calendar.MONTH counts from 0, and limitMonth is
	 * compared in that form.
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
	
}
