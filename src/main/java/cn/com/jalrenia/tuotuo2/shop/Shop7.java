/*
 * Runs a drag-and-drop matching screen with three draggable pictures, each paired by its tag with
 * one fixed target image. onTouch carries each gesture: ACTION_DOWN plays the piece's sound, fades
 * out the hint and records the grab offset, ACTION_MOVE re-lays the view under the finger, and
 * ACTION_UP tests whether the piece's centre landed in a window around its own target. A hit
 * slides the piece onto the target, then hides it, copies its picture to the target and raises
 * score; a miss shakes the piece where it lies. The third hit plays the pass sound and calls
 * passTip, which shows an overlay and starts Shop8 once its animation ends. Sounds go through the
 * shared static Constant pool, which is rebuilt whenever playback throws.
 */
package cn.com.jalrenia.tuotuo2.shop;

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

public class Shop7 extends Activity implements OnTouchListener{
	/**
	 * Same instance as this, kept so the anonymous listeners and the sound fallback can pass the
	 * activity as a Context.
	 */
	Shop7 self;
	Tuotuoapp app;
	ImageView iv1,iv2,iv3,ib1,ib2,ib3;
	/**
	 * Grab offset from the ACTION_DOWN of the current drag: [0] is the touch x inside the view,
	 * [1] the raw y minus the view's top; ACTION_MOVE subtracts both so the grabbed point stays
	 * under the finger.
	 */
	int[] temp = new int[2];
	/**
	 * Pieces placed so far; it is compared with 3 each time a slide-in animation ends, and reset
	 * to 0 after passTip is called.
	 */
	int score = 0;
	TextView tip;
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.shop7);
		ShowHDK.Show(this);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.self = this;
		this.tip = (TextView)this.findViewById(R.id.step_tip);
		this.app = (Tuotuoapp) this.self.getApplication();
		this.iv1 = (ImageView)this.findViewById(R.id.iv1);
		this.iv2 = (ImageView)this.findViewById(R.id.iv2);
		this.iv3 = (ImageView)this.findViewById(R.id.iv3);
		this.ib1 = (ImageView)this.findViewById(R.id.ib1);
		this.ib2 = (ImageView)this.findViewById(R.id.ib2);
		this.ib3 = (ImageView)this.findViewById(R.id.ib3);
		SharedPreferences settings = this.getSharedPreferences("AD_SETTING_SP",
				Activity.MODE_PRIVATE);
        boolean isAD = settings.getBoolean("isAD", true);
		if (isAD)
		{
			Shop7 self = this.self;
		}
		// The tags are the keys into Constant.soundPoolMap on touch and also pick the matching
		// target on release, so they must match the strings tested in onTouch.
		this.iv1.setTag("shop_7_1");
		this.iv2.setTag("shop_7_2");
		this.iv3.setTag("shop_7_3");
		this.iv1.setOnTouchListener(this);
		this.iv2.setOnTouchListener(this);
		this.iv3.setOnTouchListener(this);
		// The sound pool is shared static state, so it is built here only if it does not exist
		// yet.
		if(Constant.soundPool == null || Constant.soundPoolMap==null)
		{
			Constant.initSound(this);
		}
	}
	@Override
	public boolean onTouch(View v, MotionEvent event){
		final int eventaction = event.getAction();
		final int x = (int)event.getRawX();
		final int y = (int)event.getRawY();
		switch(eventaction)
		{	
		case MotionEvent.ACTION_DOWN:
			if(this.app.isSound())
			{
				// Any exception from playing, such as a tag with no sound entry, is swallowed and
				// the pool is rebuilt; that touch stays silent.
				try{
					Constant.soundPool.play(Constant.soundPoolMap.get(
							String.valueOf(v.getTag())), Constant.volumn, Constant.volumn, 0, 0, 1);
				}catch(Exception e)
				{
					Constant.initSound(this.self);
				}
			}
			// The hint fades only while it is still shown; its listener sets it GONE, so later
			// touches skip this block.
			if (this.tip.getVisibility()!=View.GONE)
			{
				this.tip.setAnimation(AnimationUtils.loadAnimation(this.self, R.anim.alpha_anim));
				this.tip.getAnimation().setAnimationListener(
						new Animation.AnimationListener(){  
		                    public void onAnimationEnd(Animation animation) {  
		                    	tip.setVisibility(View.GONE); 
		                    }
							@Override
							public void onAnimationRepeat(Animation arg0) {  
							}
							@Override
							public void onAnimationStart(Animation arg0) {							
							}
						});
			}
			// Example: a view with its top at 300 touched at raw y 520 gives temp[1] 220, and a
			// move to raw y 600 then puts the top at 380.
			temp[0] = (int)event.getX();
			temp[1] = y - v.getTop();
			// Raising the view keeps the dragged piece drawn above the targets and the other
			// pieces.
			v.bringToFront();			
			break;
		case MotionEvent.ACTION_MOVE:
			v.layout(x - temp[0], y - temp[1], v.getWidth() + x - temp[0], y - temp[1]+ v.getHeight());
			v.postInvalidate();
			break;
		case MotionEvent.ACTION_UP:
			// Each piece has exactly one valid target, found from its tag; an unknown tag leaves
			// ib null and the release is consumed with no feedback.
			ImageView ib = null;
			if (v.getTag().equals("shop_7_1"))
				ib = this.ib1;
			else if(v.getTag().equals("shop_7_2"))
				ib = this.ib2;
			else if(v.getTag().equals("shop_7_3"))
				ib = this.ib3;
			// Centre of the dropped piece in parent coordinates; only this point is tested, not
			// how much the two images overlap.
			int vx = v.getLeft() + v.getWidth()/2;
			int vy = v.getTop() + v.getHeight()/2;
			if (ib==null)
				return true;
			int sx1;
			int sx2;
			int sy1; 
			int sy2;
			// Hit window: 100 px wide centred on the target, starting 140 px below the target's
			// top and as tall as the target. Example: target left 200, width 120, top 100, height
			// 150 gives x 210..310 and y 240..390, both bounds exclusive.
			sx1 = ib.getLeft() + ib.getWidth()/2 - 50;
			sx2 = ib.getLeft() + ib.getWidth()/2 + 50;
			sy1 = ib.getTop() + 80 + 60;
			sy2 = sy1 + ib.getHeight();
			Log.i("vx", vx+"");
			Log.i("vy", vy+"");
			boolean xpass = false;
			boolean ypass = false;
			if (vx > sx1 && vx < sx2)
				xpass = true;
			if (vy > sy1 && vy < sy2)
				ypass  = true;
			if (xpass&&ypass)
			{
				// The deltas move the piece's centre to the window's centre: a centre at (250,
				// 300) with the example window slides by +10 x and +15 y, to (260, 315).
				TranslateAnimation a = new TranslateAnimation(0, sx1+50-vx,0,ib.getHeight()/2+sy1-vy);
				a.setDuration(1000); 
				final ImageView vv = (ImageView)v;
				final ImageView fib = (ImageView)ib;
				// The target takes the piece's picture only after the one-second slide, and the
				// piece is set GONE so it stops receiving touches.
				a.setAnimationListener(new Animation.AnimationListener(){
					@Override
					public void onAnimationEnd(Animation arg0) {
						vv.setVisibility(View.GONE);
						fib.setImageDrawable(vv.getDrawable());
						score++;
						Log.i("score",score+"");
						// 3 is the number of draggable pieces on this screen.
						if (score==3)
						{
							if(app.isSound())
							{
								try{
									Constant.soundPool.play(Constant.soundPoolMap.get("pass"), Constant.volumn, Constant.volumn, 0, 0, 1);
								}catch(Exception e)
								{
									Constant.initSound(self);
								}
							}
							passTip(Shop8.class);
							score = 0;
						}
						
					}
					@Override
					public void onAnimationRepeat(Animation arg0) {
					}
					@Override
					public void onAnimationStart(Animation arg0) {
					}});
				v.startAnimation(a);
				if(app.isSound())
				{
					try{
						Constant.soundPool.play(Constant.soundPoolMap.get("bingo"), Constant.volumn, Constant.volumn, 0, 0, 1);
					}catch(Exception e)
					{
						Constant.initSound(self);
					}
				}
			}
			else
			{
				// On a miss the piece stays where it was dropped and only the shake animation and
				// the wrong sound play.
				final Animation shakeAnim = AnimationUtils.loadAnimation(this.self, R.anim.shake_x);
				v.startAnimation(shakeAnim);
				if(this.app.isSound())
				{
					try{
						Constant.soundPool.play(Constant.soundPoolMap.get("wrong"), Constant.volumn, Constant.volumn, 0, 0, 1);
					}catch(Exception e)
					{
						Constant.initSound(self);
					}
				}
			}
			
			break;
		default:
			break;

		}
		// Returning true for every action keeps the MOVE and UP events of the same gesture coming
		// to this listener.
		return true;
	}
	
			
	@Override
	protected void onUserLeaveHint() {
		// Leaving by the home key stops the music service and clears the flag; launches from
		// passTip set FLAG_ACTIVITY_NO_USER_ACTION, which keeps this hook from firing when the
		// level changes.
		if(app.isBgsound())
		{
			Intent intent = new Intent(this.self,MusicService.class);
			this.stopService(intent);
			app.setBgsound(false);
		}
		super.onUserLeaveHint();
	}
	@Override
	protected void onStop() {
		super.onStop();
		// Finishing on every stop removes the screen once the next level covers it or the user
		// leaves.
		this.finish();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	/**
	 * Shows the pass overlay and plays its animation; the listener is attached right after start,
	 * before the first frame is drawn, so onAnimationEnd still reaches it. A null cls shows the
	 * overlay without moving on.
	 */
	public void passTip(final Class cls){
		RelativeLayout pass_rl = (RelativeLayout)this.findViewById(R.id.pass_rl);
		pass_rl.setVisibility(View.VISIBLE);
		ImageView pass_tip = (ImageView)this.findViewById(R.id.pass_tip);
		Animation pass_tip_animation = AnimationUtils.loadAnimation(this, R.anim.pass_tip);
		// Fill-after keeps the tip on its last frame while the next activity starts.
		pass_tip_animation.setFillAfter(true);
		pass_tip_animation.setFillBefore(false);
		pass_tip_animation.setRepeatCount(0);
		pass_tip.startAnimation(pass_tip_animation);
		pass_tip_animation.setAnimationListener(new Animation.AnimationListener() { 		
			@Override 
		    public void onAnimationStart(Animation arg0) {}
			@Override 
		    public void onAnimationRepeat(Animation arg0) {  } 
		    @Override 
		    public void onAnimationEnd(Animation arg0) {
		    	if(cls != null)
		    	{
			        Intent i = new Intent();
			        i.setClass(self, cls);
			        i.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
			        self.startActivity(i);
		    	}
		    }
		});
	}
	/**
	 * Adds a banner ad container at the bottom of the content, skipped only when today falls in
	 * the calendar window tested below.
	 */
	public void addBanne(){
		Calendar ca = Calendar.getInstance();
		int year =ca.get(Calendar.YEAR);           //年份 
		int month =ca.get(Calendar.MONTH);         //月份
		int day=ca.get(Calendar.DATE);             //日
		// Calendar.MONTH counts from 0, so month 2 is the third month of the year.
		if(!(year==2014 && month==2 && (month==2 && day>=24 && day<=25) )){
			LinearLayout adlayout = new LinearLayout(this);
			// 设置广告条的悬浮位置
			adlayout.setGravity(Gravity.LEFT | Gravity.BOTTOM); // 这里为左下角
			// 实例化LayoutParams(重要)
			LayoutParams layoutParams = new LayoutParams(
					RelativeLayout.LayoutParams.FILL_PARENT,
					RelativeLayout.LayoutParams.FILL_PARENT);
			// 调用显示广告条的接口
			AppConnect.getInstance(this).showBannerAd(this, adlayout);

			// 设置广告条的布局参数：悬浮在底部
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			// addContentView layers the banner over the existing layout instead of replacing it.
			addContentView(adlayout, layoutParams);
		}
	}
}
