/*
 * Shows the six-scene chooser screen: a grid of scene pictures whose taps open LevelMenu with the
 * tapped position as its "id" extra, plus decorative clouds, stars and a fish that swims between
 * two water images. onCreate stores the activity in the static self, builds the grid and the cloud
 * and star animations at once, and posts message 0 to FishHandler, which runs initFish half a
 * second later. initFish reaches its views only through self, so it depends on onCreate having set
 * it first. Background music is stopped when the user leaves the app from this screen.
 */
package cn.com.jalrenia.tuotuo2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import cn.com.jalrenia.tuotuo2.adatper.LevelListAdapter;

import java.util.ArrayList;
import java.util.List;

public class Level extends Activity {

	Tuotuoapp app;
	public static GridView level_gv;
	public static LevelListAdapter level_adapter;
	/**
	 * Set in each onCreate and static so initFish and the click listener can reach the current
	 * screen.
	 */
	static Context self;
	
	
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.level);
        self = this;
        app = (Tuotuoapp) getApplication();
        
        initLevel();
        initCloud();
        initStar();
      
    
        // initFish measures view positions with getLeft, which reads 0 before the views are laid
        // out, and setContentView alone does not lay them out; so the call is delayed rather than
        // made here.
        FishHandler.sendEmptyMessageDelayed(0, 500);
    }
    
    public void initLevel(){
    	level_gv = (GridView)findViewById(R.id.level_gv);
    	
    	// Order matters because an entry's index becomes the position p sent on as the id, which
    	// LevelMenu maps from 0 to level_menu_1 up through 5 to level_menu_6.
    	List<Integer> list = new ArrayList<Integer>();
    	list.add(R.drawable.level_livingroom);
    	list.add(R.drawable.level_kitchen);
    	list.add(R.drawable.level_shop);
    	list.add(R.drawable.level_school);
    	list.add(R.drawable.level_zoo);
    	list.add(R.drawable.level_ocean);
    	level_adapter = new LevelListAdapter(self,list);
    	level_gv.setAdapter(level_adapter);
    	level_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int p,
					long arg3) {
				// Positions 0 to 5 cover all six entries, so this only skips positions past the
				// list.
				if(p<6){
					Intent i=new Intent();
					i.setClass(self, LevelMenu.class);
					// This flag keeps onUserLeaveHint from running on this screen for the switch,
					// so moving to LevelMenu does not stop the music.
					i.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
					i.putExtra("id",  String.valueOf(p));
					self.startActivity(i);
				}
				
			}
		});
    }
    
    public void initCloud(){
    	ImageView level_cloud = (ImageView) findViewById(R.id.level_cloud);
        // INFINITE repeats forever, and REVERSE sends the cloud back, so one round
        // trip of 150 px takes 30 s. The second cloud uses 140 px over 20 s so the clouds drift
        // out of step.
        TranslateAnimation cloud_animation = new TranslateAnimation(0, 150, 0, 0); 
        cloud_animation.setDuration(15000); 
        cloud_animation.setRepeatCount(Animation.INFINITE); 
        cloud_animation.setRepeatMode(TranslateAnimation.REVERSE); 
        level_cloud.setAnimation(cloud_animation);
        cloud_animation.start();
        
        ImageView level_cloud2 = (ImageView) findViewById(R.id.level_cloud2);
        TranslateAnimation cloud_animation2 = new TranslateAnimation(0, 140, 0, 0); 
        cloud_animation2.setDuration(20000); 
        cloud_animation2.setRepeatCount(Animation.INFINITE); 
        cloud_animation2.setRepeatMode(TranslateAnimation.REVERSE); 
        level_cloud2.setAnimation(cloud_animation2);
        cloud_animation2.start();
        
        ImageView level_cloud3 = (ImageView) findViewById(R.id.level_cloud3);
        TranslateAnimation cloud_animation3 = new TranslateAnimation(0, 150, 0, 0); 
        cloud_animation3.setDuration(15000); 
        cloud_animation3.setRepeatCount(Animation.INFINITE); 
        cloud_animation3.setRepeatMode(TranslateAnimation.REVERSE); 
        level_cloud3.setAnimation(cloud_animation3);
        cloud_animation3.start();
    }
    
    public void initStar(){
        ImageView level_star = (ImageView) findViewById(R.id.level_star);
        // Each star loads its own Animation instance, so the offsets set below delay only stars
        // two and three, by one second each, against the first.
        Animation level_star_animation = AnimationUtils.loadAnimation(this, R.anim.home_star);
    	level_star.startAnimation(level_star_animation);
    	
    	ImageView level_star2 = (ImageView) findViewById(R.id.level_star2);
        Animation level_star2_animation = AnimationUtils.loadAnimation(this, R.anim.home_star);
        level_star2_animation.setStartOffset(1000);
        level_star2.startAnimation(level_star2_animation);
        
        ImageView level_star3 = (ImageView) findViewById(R.id.level_star3);
        Animation level_star3_animation = AnimationUtils.loadAnimation(this, R.anim.home_star);
        level_star3_animation.setStartOffset(1000);
        level_star3.startAnimation(level_star3_animation);
    }
    
    /**
     * Shared by the static repeat listener to pick the fish's facing; reset to zero each time
     * initFish runs.
     */
    static int fish_time = 0;
    public static void initFish(){
    	
    	ImageView level_water_1 = (ImageView) ((Activity)self).findViewById(R.id.level_water_1);
    	ImageView level_water_2 = (ImageView) ((Activity)self).findViewById(R.id.level_water_2);
    	int x1 = level_water_1.getLeft();
    	int x2 = level_water_2.getLeft();
    	// y is the horizontal gap between the two water images; for example, lefts of 100 and 400
    	// give 300 px, which the fish covers in 10 s before swimming back.
    	int y = x2 - x1;
    	final ImageView level_fish_right = (ImageView) ((Activity)self).findViewById(R.id.level_fish_right);
    	TranslateAnimation fish_animation_right = new TranslateAnimation(0, y, 0, 0); 
    	fish_animation_right.setDuration(10000); 
    	fish_animation_right.setRepeatCount(Animation.INFINITE); 
        fish_animation_right.setRepeatMode(TranslateAnimation.REVERSE); 
    	level_fish_right.setAnimation(fish_animation_right);
        fish_animation_right.start();
        fish_time = 0;
        fish_animation_right.setAnimationListener(new Animation.AnimationListener()
		{
			public void onAnimationEnd(Animation animation) {}
			public void onAnimationStart(Animation animation) {}
			public void onAnimationRepeat(Animation animation) {

				// A repeat fires at each turn. Odd counts show the left-facing image for the
				// return leg, and even counts show the right-facing one. Each new swim counts
				// from zero.
				fish_time++;
				if(fish_time%2 == 0){
					level_fish_right.setImageResource(R.drawable.level_fish_right);
				}
				else{
					level_fish_right.setImageResource(R.drawable.level_fish_left);
				}
			}
			
		});
    }
    
    /**
     * Only message 0, posted by onCreate, does any work; an exception from initFish is printed and
     * dropped, leaving the screen up without a moving fish.
     */
    static Handler FishHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				case 0:
					initFish();
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
    
	@Override
	protected void onStop() {
		super.onStop();
	}
	
	/**
	 * Runs when the user leaves by their own action, such as pressing Home; it stops the music
	 * once and clears the flag, so a later call does nothing.
	 */
	protected void onUserLeaveHint() {
		if(app.isBgsound()){
			Intent intent = new Intent(self, MusicService.class);
			stopService(intent);
			app.setBgsound(false);
		}
		super.onUserLeaveHint();
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back ends this screen and consumes the event, while all other keys get the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			this.finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
