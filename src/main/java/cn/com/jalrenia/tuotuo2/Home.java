/*
 * Home screen of the game. It starts Umeng game analytics, ShowHDK, sound loading, background
 * music and a set of looping decorative animations. It wires the buttons for entering levels,
 * opening settings and exiting. It also labels the version as free or premium from a saved flag.
 * Each onStart launches a worker thread that fetches a JSON version record, saves the non-blank
 * wallCompany and channel values, and shows an UpdateDialog when the server's version code is
 * higher. The static self and app fields are shared by the listeners, that thread and other
 * screens such as the exit path.
 */
package cn.com.jalrenia.tuotuo2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.jalrenia.tuotuo2.dialog.ConfirmDialog;
import cn.com.jalrenia.tuotuo2.dialog.UpdateDialog;
import cn.com.jalrenia.tuotuo2.util.Constant;
import cn.com.jalrenia.tuotuo2.util.FindYouHttpPost;
import cn.com.jalrenia.tuotuo2.util.T;

import com.selbedex.ShowHDK;
import com.umeng.analytics.game.UMGameAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class Home extends Activity {
	
	/**
	 * Assigned in onCreate and read by the click handlers and the onStart worker thread, so
	 * onCreate must run before any of them.
	 */
	static Context self;
	static Tuotuoapp app;
	private long exitTime = 0;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Analytics and ShowHDK are initialised before the layout is inflated. onPause and
        // onResume report to the same agent.
        uMengInit(this);
        ShowHDK.InitAd(this);
        setContentView(R.layout.home);
        self = this;
        app = (Tuotuoapp)getApplication();
        
        // Sound loading runs on its own thread so it does not hold up onCreate. It happens only
        // when game sound is enabled at launch.
        if(app.isSound()){
	        new Thread(){
	        	public void run(){
	        		Constant.initSound(Home.this);
	        	}
	        }.start();
        }
        if(app.isBgsound()){
        	Intent intent = new Intent( self,MusicService.class);
    		self.startService(intent);
        }
        
        initMtl();
        initCloud();
        initStar();
        initQiQiu();
        initFengChe();
        initLogo();
        
        final Button enter_game = (Button)findViewById(R.id.home_enter_game);
        enter_game.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i = new Intent();
				// This flag marks the launch as not caused by the user, so the activity being
				// paused does not receive onUserLeaveHint for this switch.
				i.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
				i.setClass(self, Level.class);
				self.startActivity(i);
			}
		});
        
        final Button game_setting = (Button)findViewById(R.id.home_game_setting);
        game_setting.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i = new Intent();
				i.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
				i.setClass(self, GameSetting.class);
				self.startActivity(i);
				// ShowHDK.haoPingGame is called right after the settings screen is requested, with
				// this activity as its context.
				ShowHDK.haoPingGame(self);
			}
		});
        
        final Button home_exit_game = (Button)findViewById(R.id.home_exit_game);
        home_exit_game.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Exiting stops MusicService first and then kills the whole process, so no further
				// lifecycle callbacks run.
				Intent intent = new Intent(Home.self, MusicService.class);
    			Home.self.stopService(intent);
				android.os.Process.killProcess(android.os.Process.myPid());				
			}
		});
        
        TextView jalrenia = (TextView)findViewById(R.id.jalrenia);
     // ============加载配置文件 
		SharedPreferences sp=this.getSharedPreferences("AD_SETTING_SP",0);
		// Defaults to true when the key has never been saved, so the label reads as the free
		// edition unless false was stored.
		boolean isAD=sp.getBoolean("isAD", true);
		PackageManager pm;  
		String versionName=null;
		try {
			pm = self.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(self.getPackageName(), 0); 
			
			versionName = pi.versionName;
			if(isAD)
				jalrenia.setText(getString(R.string.version) 
						+ versionName +"  "+ getString(R.string.edition_free));
			else
				jalrenia.setText(getString(R.string.version) 
						+ versionName+ "  "	+ getString(R.string.edition_premium));
			// ShowPOP is called in both the success branch and the catch branch, so it runs
			// whether or not the version lookup works.
			ShowHDK.ShowPOP(this);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			ShowHDK.ShowPOP(this);
		}  
    }
	
	/**
	 * Thin wrapper that initialises the Umeng game agent for the given activity.
	 */
	public void uMengInit(Activity activity) {
		UMGameAgent.init(activity);
	}
    
	@Override
	protected void onPause() {
		super.onPause();
		// Paired with onResume so the analytics agent sees each time the screen goes into or out
		// of the foreground.
		UMGameAgent.onPause(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		
		UMGameAgent.onResume(this);
	}
    public void initMtl(){
        ImageView mtl = (ImageView)findViewById(R.id.mtl_yuanquan);
        // The ring spins at constant speed because the loaded animation is given a
        // LinearInterpolator.
        Animation mLeftAnimation = AnimationUtils.loadAnimation(this, R.anim.home_mtl);
        LinearInterpolator lin = new LinearInterpolator();
        mLeftAnimation.setInterpolator(lin);             
        mtl.startAnimation(mLeftAnimation);  
        
        final ImageView mtl_zuowei_1 = (ImageView)findViewById(R.id.mtl_zuowei_1);
        // AnimationSet(false) lets each child keep its own linear interpolator. Each seat runs two
        // animations from XML at the same time, and the other three seats repeat this pattern.
        final AnimationSet mtl_zuowei_1_animation_set = new AnimationSet(false);
        final Animation mtl_zuowei_1_animation = AnimationUtils.loadAnimation(this, R.anim.home_mtl_zuowei1);
        final Animation mtl_zuowei_1_1_animation = AnimationUtils.loadAnimation(this, R.anim.home_mtl_zuowei1_1);
        mtl_zuowei_1_animation.setInterpolator(new LinearInterpolator());
        mtl_zuowei_1_1_animation.setInterpolator(new LinearInterpolator());
        mtl_zuowei_1_animation_set.addAnimation(mtl_zuowei_1_animation);
        mtl_zuowei_1_animation_set.addAnimation(mtl_zuowei_1_1_animation);
        mtl_zuowei_1_animation_set.start();
        mtl_zuowei_1.startAnimation(mtl_zuowei_1_animation_set);
        
        ImageView mtl_zuowei_4 = (ImageView)findViewById(R.id.mtl_zuowei_4);
        final AnimationSet mtl_zuowei_4_animation_set = new AnimationSet(false);
        final Animation mtl_zuowei_4_animation = AnimationUtils.loadAnimation(this, R.anim.home_mtl_zuowei4);
        final Animation mtl_zuowei_4_1_animation = AnimationUtils.loadAnimation(this, R.anim.home_mtl_zuowei4_1);
        mtl_zuowei_4_animation.setInterpolator(new LinearInterpolator());
        mtl_zuowei_4_1_animation.setInterpolator(new LinearInterpolator());
        mtl_zuowei_4_animation_set.addAnimation(mtl_zuowei_4_animation);
        mtl_zuowei_4_animation_set.addAnimation(mtl_zuowei_4_1_animation);        
        mtl_zuowei_4_animation_set.start();
        mtl_zuowei_4.startAnimation(mtl_zuowei_4_animation_set);
        
        ImageView mtl_zuowei_2 = (ImageView)findViewById(R.id.mtl_zuowei_2);
        final AnimationSet mtl_zuowei_2_animation_set = new AnimationSet(false);
        final Animation mtl_zuowei_2_animation = AnimationUtils.loadAnimation(this, R.anim.home_mtl_zuowei2);
        final Animation mtl_zuowei_2_1_animation = AnimationUtils.loadAnimation(this, R.anim.home_mtl_zuowei2_1);
        mtl_zuowei_2_animation.setInterpolator(new LinearInterpolator());
        mtl_zuowei_2_1_animation.setInterpolator(new LinearInterpolator());
        mtl_zuowei_2_animation_set.addAnimation(mtl_zuowei_2_animation);
        mtl_zuowei_2_animation_set.addAnimation(mtl_zuowei_2_1_animation);        
        mtl_zuowei_2_animation_set.start();
        mtl_zuowei_2.startAnimation(mtl_zuowei_2_animation_set);
        
        ImageView mtl_zuowei_3 = (ImageView)findViewById(R.id.mtl_zuowei_3);
        final AnimationSet mtl_zuowei_3_animation_set = new AnimationSet(false);
        final Animation mtl_zuowei_3_animation = AnimationUtils.loadAnimation(this, R.anim.home_mtl_zuowei3);
        final Animation mtl_zuowei_3_1_animation = AnimationUtils.loadAnimation(this, R.anim.home_mtl_zuowei3_1);
        mtl_zuowei_3_animation.setInterpolator(new LinearInterpolator());
        mtl_zuowei_3_1_animation.setInterpolator(new LinearInterpolator());
        mtl_zuowei_3_animation_set.addAnimation(mtl_zuowei_3_animation);
        mtl_zuowei_3_animation_set.addAnimation(mtl_zuowei_3_1_animation);        
        mtl_zuowei_3_animation_set.start();
        mtl_zuowei_3.startAnimation(mtl_zuowei_3_animation_set);
    }
    
    public void initCloud(){
    	ImageView home_cloud = (ImageView)findViewById(R.id.home_cloud);
        // The cloud drifts 150 px right over 15 s, then back (REVERSE), forever, so one round
        // trip takes 30 s.
        TranslateAnimation cloud_animation = new TranslateAnimation(0f,150f,0f,0f);
        cloud_animation.setDuration(15000);
        cloud_animation.setRepeatCount(Animation.INFINITE);
        cloud_animation.setRepeatMode(Animation.REVERSE);       
        home_cloud.setAnimation(cloud_animation);
        cloud_animation.start();
        
        ImageView home_cloud2 = (ImageView)findViewById(R.id.home_cloud2);
        // The second cloud moves 80 px over 10 s, a 20 s round trip against the first cloud's 30
        // s, so the two drift out of step.
        TranslateAnimation cloud_animation2 = new TranslateAnimation(0f,80f,0f,0f);
        cloud_animation2.setDuration(10000);
        cloud_animation2.setRepeatCount(Animation.INFINITE);
        cloud_animation2.setRepeatMode(Animation.REVERSE);       
        home_cloud2.setAnimation(cloud_animation2);
        cloud_animation2.start();
    }
    
    public void initStar(){
    	ImageView home_star = (ImageView)findViewById(R.id.home_star);
    	Animation home_star_animation = AnimationUtils.loadAnimation(this, R.anim.home_star);
    	home_star.startAnimation(home_star_animation);
    	
    	ImageView home_star2 = (ImageView)findViewById(R.id.home_star2);
    	Animation home_star2_animation = AnimationUtils.loadAnimation(this, R.anim.home_star);
    	// All three stars use the same resource. Stars 2 and 3 each start 1000 ms late, so they
    	// twinkle together but one second behind the first star.
    	home_star2_animation.setStartOffset(1000);
    	home_star2.startAnimation(home_star2_animation);
    	
    	ImageView home_star3 = (ImageView)findViewById(R.id.home_star3);
    	Animation home_star3_animation = AnimationUtils.loadAnimation(this, R.anim.home_star);
    	home_star3_animation.setStartOffset(1000);
    	home_star3.startAnimation(home_star3_animation);
    }
    
    public void initQiQiu(){
    	ImageView home_qiqiu = (ImageView)findViewById(R.id.home_qiqiu);
    	AnimationSet qiqiu_animation_set = new AnimationSet(false);
    	// Over each 8 s cycle the balloon rises 400 px, fades from opaque to invisible and shrinks
    	// to half size about its centre. Each child repeats on its own, so the loop restarts every
    	// 8 s.
    	Animation home_qiqiu_ta = new TranslateAnimation(0f, 0f, 0f, -400f);
    	home_qiqiu_ta.setInterpolator(new LinearInterpolator());
    	home_qiqiu_ta.setDuration(8000);
    	home_qiqiu_ta.setRepeatCount(Animation.INFINITE);
    	Animation home_qiqiu_aa = new AlphaAnimation(1f, 0f);
    	home_qiqiu_aa.setInterpolator(new LinearInterpolator());
    	home_qiqiu_aa.setDuration(8000);
    	home_qiqiu_aa.setRepeatCount(Animation.INFINITE);
    	Animation home_qiqiu_sa = new ScaleAnimation(1f, 0.5f, 1f, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
    	home_qiqiu_sa.setInterpolator(new LinearInterpolator());
    	home_qiqiu_sa.setDuration(8000);
    	home_qiqiu_sa.setRepeatCount(Animation.INFINITE);
    	
    	qiqiu_animation_set.addAnimation(home_qiqiu_ta);
    	qiqiu_animation_set.addAnimation(home_qiqiu_aa);
    	qiqiu_animation_set.addAnimation(home_qiqiu_sa);
    	qiqiu_animation_set.start();
    	
    	home_qiqiu.startAnimation(qiqiu_animation_set);
    	
    	ImageView home_qiqiu2 = (ImageView)findViewById(R.id.home_qiqiu_2);
    	AnimationSet qiqiu_animation_set2 = new AnimationSet(false);
    	Animation home_qiqiu_ta2 = new TranslateAnimation(0f, 0f, 0f, -400f);
    	// Each part of the second balloon gets a 2000 ms start offset, so it trails the first
    	// balloon by two seconds.
    	home_qiqiu_ta2.setStartOffset(2000);
    	home_qiqiu_ta2.setInterpolator(new LinearInterpolator());
    	home_qiqiu_ta2.setDuration(8000);
    	home_qiqiu_ta2.setRepeatCount(Animation.INFINITE);
    	Animation home_qiqiu_aa2 = new AlphaAnimation(1f, 0f);
    	home_qiqiu_aa2.setStartOffset(2000);
    	home_qiqiu_aa2.setInterpolator(new LinearInterpolator());
    	home_qiqiu_aa2.setDuration(8000);
    	home_qiqiu_aa2.setRepeatCount(Animation.INFINITE);
    	
    	Animation home_qiqiu_sa2 = new ScaleAnimation(1f, 0.5f, 1f, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
    	home_qiqiu_sa2.setStartOffset(2000);
    	home_qiqiu_sa2.setInterpolator(new LinearInterpolator());
    	home_qiqiu_sa2.setDuration(8000);
    	home_qiqiu_sa2.setRepeatCount(Animation.INFINITE);
    	
    	qiqiu_animation_set2.addAnimation(home_qiqiu_ta2);
    	qiqiu_animation_set2.addAnimation(home_qiqiu_aa2);
    	qiqiu_animation_set2.addAnimation(home_qiqiu_sa2);
    	qiqiu_animation_set2.start();
    	
    	home_qiqiu2.startAnimation(qiqiu_animation_set2);
    }
    
    public void initFengChe(){
    	ImageView home_fengche_1 = (ImageView)findViewById(R.id.home_fengche_1);
        Animation mLeftAnimation = AnimationUtils.loadAnimation(this, R.anim.home_fengche);
        LinearInterpolator lin = new LinearInterpolator();
        mLeftAnimation.setInterpolator(lin);             
        home_fengche_1.startAnimation(mLeftAnimation);  
        
        final ImageView home_fengche_2 = (ImageView)findViewById(R.id.home_fengche_2);
        Animation mLeftAnimation2 = AnimationUtils.loadAnimation(this, R.anim.home_fengche);
        mLeftAnimation2.setInterpolator(new LinearInterpolator());             
        home_fengche_2.startAnimation(mLeftAnimation2);
    }
    
    public void initLogo(){
    	ImageView home_logo = (ImageView)findViewById(R.id.home_logo);
    	// The logo is a frame animation loaded as the image drawable. The cast holds only if that
    	// resource is an animation-list.
    	home_logo.setImageResource(R.anim.home_logo);
    	AnimationDrawable animationDrawable = (AnimationDrawable) home_logo.getDrawable();
    	animationDrawable.start();
    }
    
    @Override
    protected void onStop() {
    	 super.onStop();
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
    	boolean result = true;
    	
    	// Back asks for confirmation through ConfirmDialog instead of finishing, and returns true
    	// so the press is consumed.
    	if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN)
    	{
    		Dialog quitDialog = new ConfirmDialog(self, R.style.dialog, self.getString(R.string.quit_confirm));
            quitDialog.show();
    	}
    	else 
    		result = super.onKeyDown(keyCode, event); 
    	
    	return result;
    }
    @Override
    protected void onStart() {
    	super.onStart();
    	// Runs on every onStart, so the version check repeats each time this screen comes back
    	// into view.
    	new Thread(){
			public void run(){
				int versionCode;
				String wallCompany;
				String channel;
				try {
					versionCode = self.getPackageManager().
							getPackageInfo(self.getPackageName(), 0).versionCode;
					JSONObject json = FindYouHttpPost.get("http://www.studio.example/tuotuo2/getVersionCode.html");
					// A null response skips everything. Inside the block, getString throws
					// JSONException for any missing key, and that abandons the remaining steps.
					if(json!=null){
						wallCompany = json.getString("wallCompany");
						// Only non-blank values are saved, so an empty field leaves any earlier
						// stored value in place.
						if(!T.isBlank(wallCompany))
							T.putSP(self, "WALLCOMPANY", 
									"wallCompany", wallCompany);
						channel = json.getString("channel");
						if(!T.isBlank(channel))
							T.putSP(self, "CHANNEL", 
									"channel", channel);
						String server_versionCode = json.getString("value");
						String versionName = json.getString("versionName");
						int sv = T.intValue(server_versionCode, 0);
						// The dialog shows only when the server's code is strictly greater. For
						// example, a server value of 12 against installed 11 shows it, while 11
						// against 11 does not.
						if(sv>versionCode)
						{
							// Looper.prepare gives this worker thread a message loop, so the
							// dialog can be created and shown from it. Looper.loop then keeps the
							// thread serving that loop.
							Looper.prepare();
							String content = getString(R.string.dialog_msg_updateapp)
									+getString(R.string.dialog_msg_updateapp_version_name)
									+versionName;
							Dialog updateDialog = new UpdateDialog(self, R.style.dialog, content, channel);
							updateDialog.show();
							Looper.loop();
						}
					}
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
    		}
    	}.start();
    }
}
