/*
 * Runs a drag-and-match level in which two draggable images are each paired with one target image
 * through the string tag set on the piece. onTouch drives the whole flow. A press plays the
 * piece's sound and fades out the hint, and each move re-lays out the piece under the finger. A
 * release either animates the piece onto its target or shakes it. Each finished snap raises score,
 * and once both pieces are placed passTip shows a success overlay and then starts Ocean2. Sound
 * effects go through the static pool in Constant, gated by the sound flag in Tuotuoapp.
 */
package cn.com.jalrenia.tuotuo2.ocean;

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

public class Ocean1 extends Activity implements View.OnTouchListener{
	Ocean1 self;
	ImageView iv1;
	ImageView iv2;
	
	ImageView ib1;
	ImageView ib2;
	/**
	 * Grab offset written on ACTION_DOWN and read on ACTION_MOVE: index 0 is the touch x inside
	 * the piece, index 1 is raw y minus the piece's top.
	 */
	int[] temp;
	/**
	 * Counts pieces whose snap animation has ended; reset to 0 once the level is passed.
	 */
	int score ;
	TextView tip;
	Tuotuoapp app;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ocean1);
		ShowHDK.Show(Ocean1.this);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.self = this;
		temp = new int[2];
		score = 0;
		tip=(TextView)findViewById(R.id.step_tip);
		app = (Tuotuoapp)self.getApplication();
		iv1 = (ImageView)findViewById(R.id.iv1);
		iv2 = (ImageView)findViewById(R.id.iv2);
		ib1 = (ImageView)findViewById(R.id.ib1);
		ib2 = (ImageView)findViewById(R.id.ib2);
		// The tag picks both the sound key played on press and the target chosen on release, so it
		// must match the keys in Constant.soundPoolMap and the checks in onTouch.
		iv1.setTag("ocean_1_1");
		iv2.setTag("ocean_1_2");
		iv1.setOnTouchListener(this);
		iv2.setOnTouchListener(this);
		boolean isAD = getSharedPreferences("AD_SETTING_SP",MODE_PRIVATE).getBoolean("isAD", true);
		if (isAD ) {
		}
		
		// The pool is held in static fields of Constant and may already be loaded by an earlier
		// screen, so it is loaded here only when missing.
		if (Constant.soundPool == null || Constant.soundPoolMap == null) {
			Constant.initSound(Ocean1.this);
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int eventaction=event.getAction();
		int x=(int)event.getRawX();
		int y=(int)event.getRawY();
		
		switch(eventaction){
		case MotionEvent.ACTION_DOWN:
			if(app.isSound()){
				// Any failure while playing, such as a missing key or a released pool, reloads the
				// pool instead of crashing; the sound for this touch is simply lost.
				try {
					Constant.soundPool.play(
							Constant.soundPoolMap.get(String.valueOf(v.getTag())),
							Constant.volumn, Constant.volumn, 0, 0, 1);
				} catch (Exception e) {
					Constant.initSound(self);
				}
			}
			// Only fades while the hint is still shown; the end callback hides it, so later
			// presses skip this block.
			if(tip.getVisibility()!=View.GONE){
			tip.setAnimation(AnimationUtils.loadAnimation(self, R.anim.alpha_anim));
			tip.getAnimation().setAnimationListener(new Animation.AnimationListener() {					
				@Override
				public void onAnimationStart(Animation animation) {}					
				@Override
				public void onAnimationRepeat(Animation animation) {	}					
				@Override
				public void onAnimationEnd(Animation animation) {
					tip.setVisibility(View.GONE);	
				}
			});
			}
			// Keeping the grab point stops the piece from jumping: with raw x 300 and a touch 40
			// px into the piece, ACTION_MOVE puts its left edge at 260.
			temp[0] = (int)event.getX();
			temp[1] = y - v.getTop();
			// Raised so the dragged piece draws above the other images.
			v.bringToFront();
			break;
		case MotionEvent.ACTION_MOVE:
			v.layout(x-temp[0],y-temp[1],x-temp[0]+v.getWidth(),y-temp[1]+v.getHeight());
			v.postInvalidate();
			break;
		case MotionEvent.ACTION_UP:
			ImageView ib = null;
			
			if(v.getTag().equals("ocean_1_1")){
				ib = ib1;
			}else if(v.getTag().equals("ocean_1_2")){
				ib = ib2;
			}
			// The release test uses the piece's centre in its parent's coordinates.
			int vx = v.getLeft() +v.getWidth()/2;
			int vy = v.getTop() + v.getHeight()/2;
			
			// A tag with no matching target ends the gesture with no snap and no shake.
			if(ib == null){
				break;
			}
						
			// The hit box is 100 px wide around the target's horizontal centre and one target
			// height tall, starting 140 px below the target's top. For a target at left 100, width
			// 120, top 200 and height 100, the box is x 110..210 and y 340..440, with both bounds
			// exclusive.
			int sx1 = ib.getLeft()+ib.getWidth()/2-50;
			int sx2 = ib.getLeft()+ib.getWidth()/2+50;
			int sy1 = ib.getTop()+80+60;
			int sy2 = sy1+ib.getHeight();
			Log.i("vx",vx+"");
			Log.i("vy",vy+"");
			
			boolean xpass = (vx>sx1)&&(vx<sx2);
			boolean ypass = (vy>sy1)&&(vy<sy2);
			
			if(xpass && ypass){
				// Slides the piece's centre to the box centre: a piece centred at (180, 400) over
				// a box centred at (160, 390) moves by (-20, -10) over one second.
				TranslateAnimation a = new TranslateAnimation(0,sx1+50-vx,0,sy1+ib.getHeight()/2-vy);
				a.setDuration(1000);
				final ImageView vv = (ImageView)v;
				final ImageView fib = (ImageView)ib;
				a.setAnimationListener(new Animation.AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {}

					@Override
					public void onAnimationRepeat(Animation animation) {}

					@Override
					public void onAnimationEnd(Animation animation) {
						// The piece is hidden and its drawable copied into the target, so a match
						// shows as a filled target.
						vv.setVisibility(View.GONE);
						fib.setImageDrawable(vv.getDrawable());
						score++;
						Log.i("score", score+"");
						// This level has two pieces, so the second completed snap plays the pass
						// sound, opens the next level and resets the count.
						if(score == 2){
							if(app.isSound()){
								try {
									Constant.soundPool.play(Constant.soundPoolMap.get("pass"), Constant.volumn, Constant.volumn, 0, 0, 1);
								} catch (Exception e) {
									Constant.initSound(self);
								}
							}
							passTip(Ocean2.class);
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
				//抖动动画
				Animation shakeAnim = AnimationUtils.loadAnimation(self, R.anim.shake_x);
				v.startAnimation(shakeAnim);
				if(app.isSound()){
					try {
						Constant.soundPool.play(Constant.soundPoolMap.get("wrong"), Constant.volumn, Constant.volumn, 0, 0, 1);
					} catch (Exception e) {
						Constant.initSound(self);
					}
				}
			}
			break;
		}
		// Returning true consumes ACTION_DOWN, which the view needs in order to keep receiving the
		// MOVE and UP events of the same gesture.
		return true;
	}
	/**
	 * Shows the pass overlay and plays its animation once, holding the last frame; when it ends,
	 * cls is started, and nothing more happens if cls is null.
	 */
	public void  passTip(final Class<?> cls){
		RelativeLayout pass_rl = (RelativeLayout)findViewById(R.id.pass_rl);
		pass_rl.setVisibility(View.VISIBLE);
		ImageView pass_tip = (ImageView)findViewById(R.id.pass_tip);
		Animation pass_tip_animation = AnimationUtils.loadAnimation(Ocean1.this, R.anim.pass_tip);
		pass_tip_animation.setFillAfter(true);
		pass_tip_animation.setFillBefore(false);
		pass_tip_animation.setRepeatCount(0);
		pass_tip.startAnimation(pass_tip_animation);
		pass_tip_animation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {}

			@Override
			public void onAnimationRepeat(Animation animation) {}

			@Override
			public void onAnimationEnd(Animation animation) {
				if(cls != null){
					Intent i = new Intent();
					i.setClass(self, cls);
					// This flag keeps the switch to the next level from triggering onUserLeaveHint
					// here, so the background music keeps playing between levels.
					i.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
					self.startActivity(i);
				}
			}
		});
	
	}
	@Override
	protected void onUserLeaveHint() {
		// Runs when the user leaves by their own action, such as pressing Home; it stops the music
		// service and records that the music is off.
		if (app.isBgsound()) {
			Intent intent = new Intent(self,
					MusicService.class);
			stopService(intent);
			app.setBgsound(false);
		}
		super.onUserLeaveHint();
	}

	/**
	 * Builds a bottom-aligned container, asks AppConnect to fill it with a banner and adds it over
	 * the content, except within one fixed two-day window.
	 */
	public void addBanne() {
		Calendar ca = Calendar.getInstance();
		int year = ca.get(Calendar.YEAR); // 年份
		int month = ca.get(Calendar.MONTH); // 月份
		int day = ca.get(Calendar.DATE);

		// 在2014年3月24号到3月25号的时候不投放广告
		if (year != 2014 || month != 2 || (month == 2 && (day < 24 || day > 25))) {

			LinearLayout adlayout = new LinearLayout(this);
			adlayout.setGravity(Gravity.LEFT | Gravity.BOTTOM);

			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);

			AppConnect.getInstance(this).showBannerAd(this, adlayout);

			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			addContentView(adlayout, layoutParams);
		}

	}
	@Override
	protected void onStop() {
		super.onStop();
		// The activity is destroyed whenever it stops, so a level that was passed or sent to the
		// background is not kept to return to.
		finish();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
