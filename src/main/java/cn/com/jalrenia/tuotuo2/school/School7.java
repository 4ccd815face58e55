/*
 * Runs a three-piece drag-and-drop matching level: each draggable image has its own target image,
 * and dropping it near that target scores a point. onCreate wires all three draggables to this
 * activity's onTouch, which plays sounds, moves a view under the finger and hit-tests it against
 * its target on release. A successful drop animates the piece onto the target, and the animation's
 * end handler updates the shared score field. When the score reaches three, passTip shows a pass
 * animation and then starts School8. addBanne, when called, inserts a banner ad at the bottom of
 * the content.
 */
package cn.com.jalrenia.tuotuo2.school;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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

public class School7 extends Activity implements OnTouchListener{
	
	/**
	 * Kept so anonymous listeners and sound re-initialisation can reach the activity without
	 * qualifying this.
	 */
	School7 self;
	ImageView iv1,iv2,iv3;//用来拖动的图
	ImageView ib1,ib2,ib3;//用来放的图
	/**
	 * Filled on ACTION_DOWN and read on every ACTION_MOVE to keep the grab point under the finger.
	 */
	int temp[] = new int [2];//用于记录当前图片的左、上值

	TextView tip;
	/**
	 * Raised once per completed drop animation and reset to 0 after the pass sequence starts.
	 */
	int score = 0;
	Tuotuoapp app;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must precede setContentView, because window features cannot be requested after content
		// is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 去标题栏
		setContentView(R.layout.school7);
		ShowHDK.Show(this);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		self = this;
		tip = (TextView) findViewById(R.id.step_tip);
		app = (Tuotuoapp)self.getApplication();
		
		iv1 = (ImageView) findViewById(R.id.iv1);
		iv2 = (ImageView) findViewById(R.id.iv2);
		iv3 = (ImageView) findViewById(R.id.iv3);
		ib1 = (ImageView) findViewById(R.id.ib1);
		ib2 = (ImageView) findViewById(R.id.ib2);
		ib3 = (ImageView) findViewById(R.id.ib3);
		boolean isAD = this.getSharedPreferences("AD_SETTING_SP", Context.MODE_PRIVATE).getBoolean("isAD", true);
		if(isAD) {
			School7 self = this.self;
		}
		
		iv1.setTag("school_7_1");
		iv2.setTag("school_7_2");
		iv3.setTag("school_7_3");
		
		iv1.setOnTouchListener(this);
		iv2.setOnTouchListener(this);
		iv3.setOnTouchListener(this);
		
		// The sound pool and its key map are static and shared across screens, so they are rebuilt
		// only when missing.
		if(Constant.soundPool == null || Constant.soundPoolMap == null)
			Constant.initSound(this);
		
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning true below consumes ACTION_DOWN, which is what makes the later MOVE and UP
		// events arrive here.
		final int eventaction = event.getAction(); 

		int x = (int) event.getRawX(); 
		int y = (int) event.getRawY();
		
		switch (eventaction) { 
		case MotionEvent.ACTION_DOWN:
			if(app.isSound())
				try{
					// The sound key is the view's tag, so each draggable plays its own clip. Any
					// failure rebuilds the pool, and this press stays silent.
					Constant.soundPool.play(Constant.soundPoolMap.get(String.valueOf(v.getTag())), Constant.volumn, Constant.volumn, 0, 0, 1);
				}catch(Exception e){
					Constant.initSound(self);
				}
			// The hint fades only once: after the fade it is GONE and this branch is skipped.
			if (tip.getVisibility() != View.GONE) {
				tip.setAnimation(AnimationUtils.loadAnimation(self,
						R.anim.alpha_anim));
				tip.getAnimation().setAnimationListener(
						new AnimationListener() {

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
			temp[0] = (int) event.getX(); //当前组件距左边的距离。
			temp[1] = y - v.getTop(); //当前组件距上边的距离。
			v.bringToFront();
			break;
		case MotionEvent.ACTION_UP:
			// The target is chosen by tag. An untagged or unknown view leaves ib null and ends the
			// release handling below.
			View ib = null;
			if(v.getTag().equals("school_7_1"))
				ib = ib1;
			else if(v.getTag().equals("school_7_2"))
				ib = ib2;
			else if(v.getTag().equals("school_7_3"))
				ib = ib3;
			int vx = v.getLeft() + v.getWidth() / 2;
			int vy = v.getTop() + v.getHeight() / 2;
			if(ib == null)
				break;
			final ImageView fib = (ImageView)ib;
			// Accept window example: a target with left 100 and width 200 gives x in (150, 250);
			// top 300 and height 100 give y in (440, 540). The dragged view's centre must fall
			// strictly inside both ranges.
			int sx1 = ib.getLeft()+ ib.getWidth()/2 - 50;
			int sx2 = ib.getLeft()+ ib.getWidth()/2 + 50;
			int sy1 = ib.getTop() +  80+ 60;
			int sy2 =sy1 + ib.getHeight();
			Log.i("vx", vx+"");
			Log.i("vy", vy+"");
			//坐标在对应的空间图片范围之内
			boolean xpass = false;
			boolean ypass = false;
			if(vx > sx1 && vx < sx2){
				xpass = true;
			}
			if(vy > sy1 && vy < sy2){
				ypass = true;
			}
			if(xpass && ypass){
				// Moves the centre to the target's centre x and to sy1 plus half the target
				// height. Example: with sx1 = 150, the target x is 200, so vx 220 gives dx -20;
				// with target y 490, vy 470 gives dy 20.
				TranslateAnimation translate = new TranslateAnimation(0, sx1+50- vx, 0, sy1+ib.getHeight()/2 - vy);
				translate.setDuration(1000);
				final ImageView vv = (ImageView)v;
				
				translate.setAnimationListener(new AnimationListener(){

					@Override
					public void onAnimationEnd(Animation animation) {
						// Hiding the dragged piece (GONE views get no touches) and copying its
						// picture into the target makes the match look final and prevents dragging
						// it again.
						vv.setVisibility(View.GONE);
						fib.setImageDrawable(vv.getDrawable());
						score++;
						Log.i("score", score+"");
						// Three means every piece of this level has been placed.
						if(score == 3){
							if(app.isSound())
								try{
									Constant.soundPool.play(Constant.soundPoolMap.get("pass"), Constant.volumn, Constant.volumn, 0, 0, 1);
								}catch(Exception e){
									Constant.initSound(self);
								}
							passTip(School8.class);
							score = 0;
						}
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationStart(Animation animation) {
					}
					
				});
				
				v.startAnimation(translate);
				if(app.isSound())
					try{
						Constant.soundPool.play(Constant.soundPoolMap.get("bingo"), Constant.volumn, Constant.volumn, 0, 0, 1);
					}catch(Exception e){
						Constant.initSound(self);
					}
			}else{
				// On a miss the view shakes but keeps the position it was dropped at.
				Animation shakeAnim = AnimationUtils.loadAnimation(self, R.anim.shake_x);
				v.startAnimation(shakeAnim);
				if(app.isSound())
					try{
						Constant.soundPool.play(Constant.soundPoolMap.get("wrong"), Constant.volumn, Constant.volumn, 0, 0, 1);
					}catch(Exception e){
						Constant.initSound(self);
					}
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// Left is raw x minus the touch offset within the view; top moves by the vertical
			// finger movement since the press.
			v.layout((x - temp[0]), (y - temp[1]), (x - temp[0]) + v.getWidth(), (y - temp[1]) + v.getHeight()); 
			v.postInvalidate(); 
			break;
		}
		return true;
	}
	@Override
	protected void onUserLeaveHint() {
		// Stops the background music service and clears the app-wide flag so other screens know it
		// is off.
		if(app.isBgsound()){
			Intent intent = new Intent(self,MusicService.class);
			stopService(intent);
			app.setBgsound(false);
		}
		//用户点击了Home，停止背景音乐
		super.onUserLeaveHint();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		// Finishing on stop means leaving this screen, including launching the next level, removes
		// it rather than keeping it in the back stack.
		finish();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	/*****************************************动画提示**********************************************/
	public void passTip(final Class cls) {
		RelativeLayout pass_rl = (RelativeLayout)findViewById(R.id.pass_rl);
		pass_rl.setVisibility(RelativeLayout.VISIBLE);
		ImageView pass_tip = (ImageView) findViewById(R.id.pass_tip);
		Animation pass_tip_animation = AnimationUtils.loadAnimation(
				School7.this, R.anim.pass_tip);
				// Keeps the pass image at its final frame after the single run.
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
							// With a null class only the pass animation is shown and nothing is
							// launched.
							if(cls != null){
								Intent i = new Intent();
								i.setClass(School7.this,cls);
								// This flag suppresses onUserLeaveHint on this activity, so moving
								// to the next level does not stop the background music.
								i.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
								self.startActivity(i);
							}
					}
				});
	}
	/**
	 * 添加广告
	 */
	public void addBanne() {
		
		Calendar ca = Calendar.getInstance();
		 int year = ca.get(Calendar.YEAR); //年
		 int month = ca.get(Calendar.MONTH); //月
		 int day = ca.get(Calendar.DATE); //日
		 // On a fixed window of days, checked against the device clock, it returns before adding
		 // anything.
		 if (year == 2014 && month == 2) {
			 if (month == 2 && day >= 24 && day <= 25) {
				return;
			 }
		 }
		
		// 在应用中添加广告
		LinearLayout adlayout = new LinearLayout(this);
		adlayout.setGravity(Gravity.LEFT | Gravity.BOTTOM);

		LayoutParams layoutParams = new LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);

		// The ad is placed into the new layout, which addRule(12) (ALIGN_PARENT_BOTTOM) pins to
		// the parent's bottom before it is added over the existing content.
		AppConnect.getInstance(this).showBannerAd(this, adlayout);
		layoutParams.addRule(12);
		this.addContentView(adlayout, layoutParams);
	}
}
