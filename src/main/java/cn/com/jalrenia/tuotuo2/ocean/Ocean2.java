/*
 * Runs the second drag-and-match level, in which three draggable images are each paired by tag
 * with one target image. onTouch handles the gesture. The press plays the piece's sound and hides
 * the hint, moves drag the piece with the finger, and the release tests the piece's centre against
 * its target's hit box. A hit animates the piece into the target, and a miss shakes the piece.
 * After the third completed snap, passTip shows the success overlay and then opens Ocean3. Sounds
 * come from the static pool in Constant whenever Tuotuoapp reports sound as on.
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

public class Ocean2 extends Activity implements View.OnTouchListener{
	Ocean2 self;
	ImageView iv1;
	ImageView iv2;
	ImageView iv3;
	ImageView ib1;
	ImageView ib2;
	ImageView ib3;
	/**
	 * Grab offset shared between ACTION_DOWN, which sets it, and ACTION_MOVE, which uses it: touch
	 * x within the piece, then raw y minus the piece's top.
	 */
	int[] temp;
	/**
	 * Number of pieces whose snap animation has finished; goes back to 0 after the level is
	 * passed.
	 */
	int score ;
	TextView tip;
	Tuotuoapp app;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ocean2);
		ShowHDK.Show(Ocean2.this);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.self = this;
		temp = new int[2];
		score = 0;
		tip=(TextView)findViewById(R.id.step_tip);
		app = (Tuotuoapp)self.getApplication();
		iv1 = (ImageView)findViewById(R.id.iv1);
		iv2 = (ImageView)findViewById(R.id.iv2);
		iv3 = (ImageView)findViewById(R.id.iv3);
		ib1 = (ImageView)findViewById(R.id.ib1);
		ib2 = (ImageView)findViewById(R.id.ib2);
		ib3 = (ImageView)findViewById(R.id.ib3);
		// These tags double as sound keys for the press sound and as the selector for the matching
		// target on release.
		iv1.setTag("ocean_2_1");
		iv2.setTag("ocean_2_2");
		iv3.setTag("ocean_2_3");
		iv1.setOnTouchListener(this);
		iv2.setOnTouchListener(this);
		iv3.setOnTouchListener(this);
		boolean isAD = getSharedPreferences("AD_SETTING_SP",MODE_PRIVATE).getBoolean("isAD", true);
		if (isAD ) {
		}
		
		// The static pool in Constant may have been loaded by another screen; it is only loaded
		// here when it is absent.
		if (Constant.soundPool == null || Constant.soundPoolMap == null) {
			Constant.initSound(Ocean2.this);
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
				// If playing throws for any reason, the pool is rebuilt and this touch stays
				// silent.
				try {
					Constant.soundPool.play(
							Constant.soundPoolMap.get(String.valueOf(v.getTag())),
							Constant.volumn, Constant.volumn, 0, 0, 1);
				} catch (Exception e) {
					Constant.initSound(self);
				}
			}
			// While the hint is visible it fades out once, and its end callback sets it GONE so
			// later presses skip this.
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
			// With raw x 500 and a grab 30 px into the piece, later moves place its left edge at
			// 470, so the piece stays under the finger.
			temp[0] = (int)event.getX();
			temp[1] = y - v.getTop();
			// Brings the dragged piece above its siblings while it moves.
			v.bringToFront();
			break;
		case MotionEvent.ACTION_MOVE:
			v.layout(x-temp[0],y-temp[1],x-temp[0]+v.getWidth(),y-temp[1]+v.getHeight());
			v.postInvalidate();
			break;
		case MotionEvent.ACTION_UP:
			ImageView ib = null;
			
			if(v.getTag().equals("ocean_2_1")){
				ib = ib1;
			}else if(v.getTag().equals("ocean_2_2")){
				ib = ib2;
			}else if(v.getTag().equals("ocean_2_3")){
				ib = ib3;
			}
			// Centre of the released piece in its parent's coordinates, compared with the target's
			// box below.
			int vx = v.getLeft() +v.getWidth()/2;
			int vy = v.getTop() + v.getHeight()/2;
			
			// Unknown tags have no target; the release is ignored with neither snap nor shake.
			if(ib == null){
				break;
			}
						
			// The box spans 50 px either side of the target's centre x, and vertically runs from
			// 140 px below the target's top for one target height. A target at left 0, width 200,
			// top 100 and height 80 gives x 50..150 and y 240..320, with the bounds excluded.
			int sx1 = ib.getLeft()+ib.getWidth()/2-50;
			int sx2 = ib.getLeft()+ib.getWidth()/2+50;
			int sy1 = ib.getTop()+80+60;
			int sy2 = sy1+ib.getHeight();
			Log.i("vx",vx+"");
			Log.i("vy",vy+"");
			
			boolean xpass = (vx>sx1)&&(vx<sx2);
			boolean ypass = (vy>sy1)&&(vy<sy2);
			
			if(xpass && ypass){
				// The offset takes the piece's centre to the box centre; a centre at (90, 300)
				// against (100, 280) gives a move of (10, -20) lasting 1000 ms.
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
						// Hiding the piece and copying its image into the target makes the match
						// look permanent.
						vv.setVisibility(View.GONE);
						fib.setImageDrawable(vv.getDrawable());
						score++;
						Log.i("score", score+"");
						// With three pieces, the third completed snap plays the pass sound, starts
						// the next level and clears the count.
						if(score == 3){
							if(app.isSound()){
								try {
									Constant.soundPool.play(Constant.soundPoolMap.get("pass"), Constant.volumn, Constant.volumn, 0, 0, 1);
								} catch (Exception e) {
									Constant.initSound(self);
								}
							}
							passTip(Ocean3.class);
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
		// Consuming the press is what lets this listener receive the following MOVE and UP events.
		return true;
	}
	@Override
	protected void onUserLeaveHint() {
		// On a user-initiated exit such as Home, the music service is stopped and the app flag
		// cleared.
		if (app.isBgsound()) {
			Intent intent = new Intent(self,
					MusicService.class);
			stopService(intent);
			app.setBgsound(false);
		}
		super.onUserLeaveHint();
	}
	@Override
	protected void onStop() {
		super.onStop();
		// Stopping always finishes this level, so it is not left behind in the back stack.
		finish();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	/**
	 * Reveals the pass overlay and runs its one-shot animation, which keeps its final frame; only
	 * after it ends is cls started, and a null cls just leaves the overlay shown.
	 */
	public void  passTip(final Class<?> cls){
		RelativeLayout pass_rl = (RelativeLayout)findViewById(R.id.pass_rl);
		pass_rl.setVisibility(View.VISIBLE);
		ImageView pass_tip = (ImageView)findViewById(R.id.pass_tip);
		Animation pass_tip_animation = AnimationUtils.loadAnimation(Ocean2.this, R.anim.pass_tip);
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
					// With this flag, launching the next level does not call onUserLeaveHint here,
					// so the background music is not stopped.
					i.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
					self.startActivity(i);
				}
			}
		});
	
	}
	/**
	 * Adds a full-size, bottom-aligned container that AppConnect fills with a banner, on every day
	 * except a fixed two-day window.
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
}
