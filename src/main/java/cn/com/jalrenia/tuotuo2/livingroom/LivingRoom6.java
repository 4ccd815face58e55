/*
 * Runs a drag-and-drop matching screen with four pieces, each of which must be dropped on its own
 * target picture. One touch listener handles all pieces: press stores the grab offset and fades
 * the hint, move drags the piece, and release tests the piece's centre against its target's drop
 * zone. A hit slides the piece onto the target, copies its picture there and counts toward four; a
 * miss shakes it in place. The fourth hit shows the pass overlay and then starts LivingRoom7.
 */
package cn.com.jalrenia.tuotuo2.livingroom;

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
import android.view.ViewGroup.LayoutParams;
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

public class LivingRoom6 extends Activity implements OnTouchListener{

	LivingRoom6 self;
	/**
	 * iv1..iv4 are draggable pieces and ib1..ib4 their targets, matched in onTouch by tag.
	 */
	ImageView iv1, iv2, iv3,iv4,ib1,ib2,ib3,ib4;
	/**
	 * Holds the grab point between ACTION_DOWN and ACTION_MOVE: the x of the finger inside the
	 * view, and raw y minus the view's top.
	 */
	int[] temp = new int[2];
	Tuotuoapp app;
	/**
	 * Pieces placed; it grows at the end of each successful slide and is reset once it reaches 4.
	 */
	int score = 0;
	TextView tip;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.livingroom6);
		ShowHDK.Show(this);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		self = this;
		tip =(TextView) findViewById(R.id.step_tip);
		app = (Tuotuoapp) self.getApplication();
		iv1 = (ImageView) findViewById(R.id.iv1);
		iv2 = (ImageView) findViewById(R.id.iv2);
		iv3 = (ImageView) findViewById(R.id.iv3);
		iv4 = (ImageView) findViewById(R.id.iv4);
		ib1 = (ImageView) findViewById(R.id.ib1);
		ib2 = (ImageView) findViewById(R.id.ib2);
		ib3 = (ImageView) findViewById(R.id.ib3);
		ib4 = (ImageView) findViewById(R.id.ib4);
		
		// Tags "1" to "4" only pair each piece with its target here; the press sound uses one
		// fixed key.
		iv1.setTag("1");
		iv2.setTag("2");
		iv3.setTag("3");
		iv4.setTag("4");
		
		iv1.setOnTouchListener(this);
		iv2.setOnTouchListener(this);
		iv3.setOnTouchListener(this);
		iv3.setOnTouchListener(this);
		iv4.setOnTouchListener(this);
		SharedPreferences sp = getSharedPreferences("AD_SETTING_SP", 
				Context.MODE_PRIVATE);
		boolean isAD = sp.getBoolean("isAD", true);
		if(isAD){
			LivingRoom6 self = this.self;
		}
		// 初始化音效
		if (Constant.soundPool == null || Constant.soundPoolMap == null) {
			Constant.initSound(this);
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		int eventaction = event.getAction();
		int x = (int) event.getRawX();
		int y = (int) event.getRawY();
		switch (eventaction) {
		case MotionEvent.ACTION_DOWN:
			// 用户点击
			if (app.isSound()) {
				// A failed play reloads the sound pool for later touches; the sound for this touch
				// is lost.
				try {
				Constant.soundPool.play(
						Constant.soundPoolMap.get("livingroom_4_2"),
						Constant.volumn, Constant.volumn, 0, 0, 1.0f);
				}catch (Exception e) {
					Constant.initSound(self);
				}
			}
			// The hint fades on the first press, then is set GONE when the fade ends, so later
			// presses skip it.
			if(tip.getVisibility()!=View.GONE){
				Animation alpha_anim= AnimationUtils.loadAnimation(self, R.anim.alpha_anim);
				tip.setAnimation(alpha_anim);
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

			temp[0] = (int) event.getX();
			temp[1] = y - v.getTop();
			// Draws the pressed piece above its siblings while it is dragged.
			v.bringToFront();
			break;

		case MotionEvent.ACTION_UP:
			// 用户放开
			ImageView ib = null;
			// An unrecognized tag leaves ib null and the release is ignored.
			if (v.getTag().equals("1")) {
				ib = ib1;
			} else if (v.getTag().equals("2")) {
				ib = ib2;
			} else if (v.getTag().equals("3")) {
				ib = ib3;
			}else if(v.getTag().equals("4")){
				ib = ib4;
			}
			// Centre of the dropped piece, measured in its parent's coordinates.
			int vx = v.getLeft()+v.getWidth()/2;
			int vy = v.getTop()+v.getHeight()/2;
			if (ib != null) {
				// The zone is 100 px wide, centred on the target, and as tall as the target but
				// shifted 140 px below its top. For example, target left=50, width=80, top=20 and
				// height=100 give x in (40, 140) and y in (160, 260), both bounds excluded.
				int  sx1 = ib.getLeft()+ib.getWidth()/2-50;
				int sx2 = ib.getLeft()+ib.getWidth()/2+50;
				int sy1=ib.getTop()+80+60;
				int sy2=sy1+ib.getHeight();
				Log.i("vx", vx+"");
				Log.i("vy", vy+"");
				boolean xpass = false;
				boolean ypass = false;
				if(vx>sx1&&vx<sx2){					
					xpass = true;	
				}
				if(vy>sy1&&vy<sy2){					
					ypass = true;	
				}
				if(xpass&&ypass){
					// Slides the piece's centre to the zone centre. With the zone above and a
					// piece centre of (120, 230), the shift is (90-120, 210-230) = (-30, -20),
					// taking 1000 ms.
					TranslateAnimation translateAnim = new TranslateAnimation(
							0,  sx1+50-vx, 0,  sy1+ib.getHeight()/2-vy);
					translateAnim.setDuration(1000);	
					final ImageView vv = (ImageView) v;
					final ImageView fib = (ImageView) ib;
					translateAnim.setAnimationListener(new AnimationListener() {
						
						@Override
						public void onAnimationStart(Animation arg0) {
							
						}
						
						@Override
						public void onAnimationRepeat(Animation arg0) {
							
						}
						
						@Override
						public void onAnimationEnd(Animation arg0) {
							// After the slide the piece is hidden and its drawable moves to the
							// target, so it can't be dragged a second time.
							vv.setVisibility(View.GONE);
							fib.setImageDrawable(vv.getDrawable());
							score++;
							Log.i("score", score+"");
							// The fourth placement ends the level: pass sound, overlay, then
							// LivingRoom7.
							if (score == 4) {
								if (app.isSound()) {
									try {
									Constant.soundPool.play(
											Constant.soundPoolMap.get("pass"), Constant.volumn,
											Constant.volumn, 0, 0, 1.0f);
									}catch (Exception e) {
										Constant.initSound(self);
									}
								}
								passTip(LivingRoom7.class);
							score=0;
							}
							}
					
				});
					// The bingo sound fires as the slide begins; the level-complete check waits
					// for the slide to end.
					v.startAnimation(translateAnim);
					if (app.isSound()) {
						try {
						Constant.soundPool.play(
								Constant.soundPoolMap.get("bingo"), Constant.volumn,
								Constant.volumn, 0, 0, 1.0f);
						}catch (Exception e) {
							Constant.initSound(self);
						}
					}
					// 拖拽成功，移入目标位置
				}else{
					// 拖拽失败，抖动提示
					Animation shakeAnim = AnimationUtils.loadAnimation(self, R.anim.shake_x);
					v.startAnimation(shakeAnim);
					if (app.isSound()) {
						try {
						Constant.soundPool.play(
								Constant.soundPoolMap.get("wrong"), Constant.volumn,
								Constant.volumn, 0, 0, 1.0f);
						}catch (Exception e) {
							Constant.initSound(self);
						}
					}
				}
			}
			break;

		// Moves the piece so that it follows the finger at the stored offset, keeping its width
		// and height.
		case MotionEvent.ACTION_MOVE:
			// 用户移动
			v.layout(x - temp[0], y - temp[1], x - temp[0] + v.getWidth(), y
					- temp[1] + v.getHeight());
			v.postInvalidate();
			break;
		}
		// Consuming every event keeps MOVE and UP coming to this listener for the rest of the
		// gesture.
		return true;
	}
	
	/**
	 * 用户按home键，判断后台音乐是否关闭，如果未关闭，则关闭后台音乐，否则不处理
	 */
	@Override
	protected void onUserLeaveHint() {
		// Leaving with Home stops the background music service if it is playing and records it as
		// off.
		if (app.isBgsound()) {

			Intent intent = new Intent(self, MusicService.class);
			stopService(intent);
			app.setBgsound(false);
		}
		super.onUserLeaveHint();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Each stop finishes the activity, so neither leaving nor going on to the next level keeps
		// this one on the back stack.
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * Makes the pass overlay visible and runs its animation with the last frame kept; when the
	 * animation ends, cls is launched if it is not null.
	 */
	public void passTip(final Class cls){
		RelativeLayout pass_rl = (RelativeLayout) findViewById(R.id.pass_rl);
		pass_rl.setVisibility(View.VISIBLE);
		ImageView pass_tip = (ImageView) findViewById(R.id.pass_tip);
		final Animation pass_tip_animation = AnimationUtils.loadAnimation(LivingRoom6.this, R.anim.pass_tip);
		pass_tip_animation.setFillAfter(true);
		pass_tip_animation.setFillBefore(false);
		pass_tip_animation.setRepeatCount(0);
		pass_tip.startAnimation(pass_tip_animation);
		pass_tip_animation.setAnimationListener(new AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation arg0) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animation arg0) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation arg0) {
				if(cls!=null){
					Intent i = new Intent();
					i.setClass(self,cls);
					// This flag stops the launch from calling onUserLeaveHint here, so the music
					// keeps playing into the next level.
					i.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);		
					self.startActivity(i);
				}
			}
		});
	
	}
	/**
	 * Creates a bottom-left layout filling the parent, has AppConnect place a banner ad in it, and
	 * adds it over the content aligned to the parent's bottom.
	 */
	public void addBanne() {
		Calendar ca = Calendar.getInstance();
		int year = ca.get(Calendar.YEAR);//获取年份
		int month = ca.get(Calendar.MONTH);

		int day =  ca.get(Calendar.DATE);//获取日

		if(year==2014&&month==2&&(month==2&&(day>=24&&day<=25))){
			return;
		}
		LinearLayout adlayout = new LinearLayout(this);
		adlayout.setGravity((Gravity.BOTTOM | Gravity.LEFT));// 设置广告条的悬浮位置
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		AppConnect.getInstance(this).showBannerAd(this, adlayout);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		this.addContentView(adlayout, layoutParams);
	}


}
