/*
 * Runs the four-piece level of the same drag-and-drop game, each piece tied by its tag to one
 * target slot. Touch-down notes the grip and plays the piece's sound, move relays the piece under
 * the finger, and release checks the piece's centre against a window around its slot. A hit
 * animates the piece into the slot, moves its image there and raises score. A miss shakes it. The
 * fourth hit triggers the pass overlay and then School5; sound failures rebuild the static pool in
 * Constant.
 */
package cn.com.jalrenia.tuotuo2.school;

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

public class School4 extends Activity implements OnTouchListener {
	/**
	 * This activity, kept so the anonymous listeners can pass it where a Context is needed.
	 */
	School4 self;
	ImageView iv1;
	ImageView iv2;
	ImageView iv3;
	ImageView iv4;
	/**
	 * Slot ibN is the only place that accepts piece ivN.
	 */
	ImageView ib1;
	ImageView ib2;
	ImageView ib3;
	ImageView ib4;
	TextView tip;
	Tuotuoapp app;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView is called.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.school4);
		ShowHDK.Show(this);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		self = this;
		tip = (TextView) findViewById(R.id.step_tip);
		app = (Tuotuoapp) self.getApplication();

		iv1 = (ImageView) findViewById(R.id.iv1);
		iv2 = (ImageView) findViewById(R.id.iv2);
		iv3 = (ImageView) findViewById(R.id.iv3);
		iv4 = (ImageView) findViewById(R.id.iv4);
		ib1 = (ImageView) findViewById(R.id.ib1);
		ib2 = (ImageView) findViewById(R.id.ib2);
		ib3 = (ImageView) findViewById(R.id.ib3);
		ib4 = (ImageView) findViewById(R.id.ib4);

		// A tag both selects the matching slot on release and names the touch sound in
		// Constant.soundPoolMap.
		iv1.setTag("school_4_1");
		iv2.setTag("school_4_2");
		iv3.setTag("school_4_3");
		iv4.setTag("school_4_4");

		iv1.setOnTouchListener(this);
		iv2.setOnTouchListener(this);
		iv3.setOnTouchListener(this);
		iv3.setOnTouchListener(this);
		iv4.setOnTouchListener(this);
		
		SharedPreferences spf = this.getSharedPreferences("AD_SETTING_SP",
				Context.MODE_PRIVATE);
		boolean isAD = spf.getBoolean("isAD", true);
		if (isAD) {
		}

		// The static pool is shared with other levels and is only built here when it is missing.
		if (Constant.soundPool == null || Constant.soundPoolMap == null) {
			Constant.initSound(this);
		}

	}

	/**
	 * Offsets saved at touch-down: [0] the x of the touch within the view, [1] raw y minus the
	 * view's top edge.
	 */
	int temp[] = new int[2];
	/**
	 * Successful drops in this level; four completes it.
	 */
	int score = 0;

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int eventaction = event.getAction();
		int x = (int) event.getRawX();
		int y = (int) event.getRawY();

		switch (eventaction) {

		case MotionEvent.ACTION_DOWN:
			if (app.isSound()) {
				// A throwing play call triggers a rebuild of the shared pool, and the sound for
				// this touch is lost.
				try {
					Constant.soundPool.play(
							Constant.soundPoolMap.get(String.valueOf(v.getTag())),
							Constant.volumn, Constant.volumn, 0, 0, 1);
				} catch (Exception e) {
					Constant.initSound(self);
				}
			}
			// The first touch fades the hint and hides it for good, after which this branch is
			// skipped.
			if (tip.getVisibility()!=View.GONE) {
				tip.setAnimation(AnimationUtils.loadAnimation(this.self, R.anim.alpha_anim));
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
			// Example: a view with top 120 touched at raw y 400 stores 280, so dragging to raw y
			// 450 gives a new top of 170.
			temp[1] = y - v.getTop();

			// Raises the dragged piece above the other children so it is not drawn underneath
			// them.
			v.bringToFront();
			break;
		case MotionEvent.ACTION_MOVE:
			// drag the view along with the finger
			v.layout(x - temp[0], y - temp[1], v.getWidth() + x - temp[0],
					y - temp[1] + v.getHeight());
			v.postInvalidate();
			break;
		case MotionEvent.ACTION_UP:

			View ib = null;

			if (v.getTag().equals("school_4_1")) {
				ib = ib1;
			} else if (v.getTag().equals("school_4_2")) {
				ib = ib2;
			} else if (v.getTag().equals("school_4_3")) {
				ib = ib3;
			} else if (v.getTag().equals("school_4_4")) {
				ib = ib4;
			}
			
			// The piece's centre in its parent, which is what the slot window is tested against.
			int vx = v.getLeft()+v.getWidth()/2;
			int vy = v.getTop()+v.getHeight()/2;

			if (ib == null)
				break;

			// Accepts a centre strictly inside a band 100 px wide around the slot's centre and a
			// band of slot height that starts 140 px below its top; for left 40, width 60, top
			// 200, height 50, that is 20<x<120 and 340<y<390.
			int sx1 = ib.getLeft() + ib.getWidth() / 2 - 50;
			int sx2 = ib.getLeft() + ib.getWidth() / 2 + 50;
			
			int sy1 = ib.getTop() + 80 + 60;
			int sy2 = sy1 + ib.getHeight();
			
			Log.i("vx", String.valueOf(vx));
			Log.i("vy", String.valueOf(vy));

			boolean xpass = vx > sx1 && vx < sx2 ? true : false;
			boolean ypass = vy > sy1 && vy < sy2 ? true : false;

			if (xpass && ypass) {
				// Moves the centre to the slot's centre x and the middle of the y band; with
				// vy=350, sy1=340 and height 50, the y shift is 15.
				TranslateAnimation translateAnim = new TranslateAnimation(0.0f,
						sx1+50-vx, 0.0f, ib.getHeight()/2+sy1 - vy);
				translateAnim.setDuration(1000);

				final ImageView vv = (ImageView) v;
				final ImageView fib=(ImageView) ib;
				
				translateAnim.setAnimationListener(new AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						// Once hidden the piece no longer receives touches, so a slot cannot be
						// counted twice.
						vv.setVisibility(View.GONE);
						fib.setImageDrawable(vv.getDrawable());
						score++;
						Log.i("score", String.valueOf(score));
						// The fourth placement plays the pass sound, runs the overlay toward
						// School5 and then clears score.
						if (score==4) {
							if (app.isSound()) {
								try {
									Constant.soundPool.play(Constant.soundPoolMap.get("pass"),
											Constant.volumn, Constant.volumn, 0, 0, 1);
								} catch (Exception e) {
									Constant.initSound(self);
								}
							}
							passTip(School5.class);
							score=0;
						}
					}
				});
				v.startAnimation(translateAnim);
				// The success sound plays at the start of the slide, not when it ends.
				if (app.isSound()) {
					try {
						Constant.soundPool.play(Constant.soundPoolMap.get("bingo"),
								Constant.volumn, Constant.volumn, 0, 0, 1);
					} catch (Exception e) {
						Constant.initSound(self);
					}
				}
			} else {
				// A miss leaves the piece where it was dropped and only plays the shake.
				Animation shakeAnim = AnimationUtils
						.loadAnimation(this.self, R.anim.shake_x);
				v.startAnimation(shakeAnim);
				if (app.isSound()) {
					try {
						Constant.soundPool.play(Constant.soundPoolMap.get("wrong"),
								Constant.volumn, Constant.volumn, 0, 0, 1);
					} catch (Exception e) {
						Constant.initSound(self);
					}
				}
			}

			break;
		}
		// Consuming every event, ACTION_DOWN included, is what keeps later ACTION_MOVE and
		// ACTION_UP events arriving here.
		return true;
	}

	@Override
	protected void onUserLeaveHint() {
		// Leaving the level by user action stops the background music service and records it as
		// off in the app.
		if (app.isBgsound()) {
			Intent intent = new Intent(self, MusicService.class);
			this.stopService(intent);
			app.setBgsound(false);
		}
		super.onUserLeaveHint();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// The level is finished as soon as it stops, so returning to it begins with fresh pieces
		// and a zero score.
		this.finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	
	/**
	 * Reveals the pass overlay and runs its animation, keeping the final frame; the next activity
	 * starts only after the animation ends, and a null cls starts nothing.
	 */
	public void passTip(final Class cls){
		
		RelativeLayout pass_rl=(RelativeLayout) this.findViewById(R.id.pass_rl);
		pass_rl.setVisibility(View.VISIBLE);
		
		ImageView pass_tip=(ImageView) this.findViewById(R.id.pass_tip);
		Animation pass_tip_animation=AnimationUtils.loadAnimation(this, R.anim.pass_tip);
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
				// This flag suppresses onUserLeaveHint on this activity, so the level change keeps
				// the background music running.
				i.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
				self.startActivity(i);
				}
			}
		});
	}
	
	/**
	 * Adds a banner container, aligned to the bottom and filling the parent, on top of the content
	 * and lets the ad SDK fill it; within one fixed calendar window nothing is added.
	 */
	public void addBanne(){
		Calendar ca=Calendar.getInstance();
		int year=ca.get(Calendar.YEAR);
		int month=ca.get(Calendar.MONTH);
		int day=ca.get(Calendar.DATE);
		if (!(year==2014&&month==2&&month==2&&(day>=24&&day<=25))) {
			LinearLayout adlayout = new LinearLayout(this);
			adlayout.setGravity(Gravity.BOTTOM | Gravity.LEFT);
			LayoutParams layoutParams = new LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
			AppConnect.getInstance(this).showBannerAd(this, adlayout);
			// 设置广告条的悬浮位置
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			this.addContentView(adlayout, layoutParams);
		}
	}
}
