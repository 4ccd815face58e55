/*
 * Settings screen with two switches, one for background music and one for game sound, plus rows
 * that open an app-store chooser and HDKActivity. Both switch values live on the shared Tuotuoapp
 * application object. The music switch also starts or stops MusicService. onCreate must set the
 * static self and app before any handler runs, because every listener reads them. Leaving the
 * screen through the Home key, or opening HDKActivity, stops the music and clears its flag.
 */
package cn.com.jalrenia.tuotuo2;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import cn.com.jalrenia.tuotuo2.widget.SwitchButton;

import com.selbedex.HDKActivity;

public class GameSetting extends Activity{
	/**
	 * Set in onCreate; the anonymous listeners use it as their Context, so it points at the most
	 * recently created instance.
	 */
	public static GameSetting self;
	static Tuotuoapp app;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.game_setting);
		self = this;
        app = (Tuotuoapp)self.getApplication();
        
        SwitchButton music_kaiguang = (SwitchButton)findViewById(R.id.music_kaiguang);
        // The switch takes its state from the stored flag before the listener is attached, so this
        // setChecked cannot start or stop the service.
        if(app.isBgsound()){
        	music_kaiguang.setChecked(true);
        }else{
        	music_kaiguang.setChecked(false);
        }
        music_kaiguang.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// The flag and the running MusicService are changed together, so the next Home
				// onCreate starts the music only if it was left on here.
				if(isChecked){
					app.setBgsound(true);
					Intent intent = new Intent(self, MusicService.class);
					startService(intent);
				}else{
					app.setBgsound(false);
					Intent intent = new Intent(self, MusicService.class);
					stopService(intent);
				}
				
			}
		});
        
        SwitchButton music_game = (SwitchButton)findViewById(R.id.music_game);
        if(app.isSound()){
        	music_game.setChecked(true);
        }else{
        	music_game.setChecked(false);
        }
        music_game.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					app.setSound(true);
				}else{
					app.setSound(false);
				}
			}
		});
        
        RelativeLayout give_good_comment = (RelativeLayout)findViewById(R.id.give_good_comment);
        give_good_comment.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent i = new Intent();  
                i.setAction(Intent.ACTION_VIEW);  
                i.setData(Uri.parse("market://details?id=com.example.app"));  
                // The chooser lets the user pick which app handles the store link, and its title
                // comes from a string resource.
                Intent ii = Intent.createChooser(i, self.getString(R.string.give_good_comment_detail));
                self.startActivity(ii);
                
			}
		});
        
        RelativeLayout about_us = (RelativeLayout)findViewById(R.id.about_us);
        about_us.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent=new Intent(self,HDKActivity.class);
				self.startActivity(intent);
				// Opening HDKActivity also turns background music off by clearing the flag itself.
				// The switch stays checked until the screen is rebuilt.
				if(app.isBgsound()){
					Intent intent1 = new Intent(self, MusicService.class);
					stopService(intent1);
					app.setBgsound(false);
				}
			}
		});
	}
	@Override
    protected void onStop() {
    	 super.onStop();
    }
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
    	// Back presses are consumed: the screen finishes and true is returned. Every other key
    	// goes to the default handler.
    	boolean result = true;
    	
    	if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN)
    	{
    		finish();
    	}
    	else 
    		result = super.onKeyDown(keyCode, event); 
    	
    	return result;
    }
	@Override
	protected void onUserLeaveHint() {
		// Runs when the user leaves by their own action, such as pressing Home, and turns
		// background music off in the same way as the about row.
		if(app.isBgsound()){
			Intent intent = new Intent(self, MusicService.class);
			stopService(intent);
			app.setBgsound(false);
		}
		super.onUserLeaveHint();
	}
}
