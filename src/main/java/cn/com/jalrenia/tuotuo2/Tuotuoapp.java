/*
 * Holds app-wide sound and background-music flags, both starting true, in the one Application
 * object, so every activity reads and changes the same values; Level and LevelMenu clear bgsound
 * after stopping MusicService.
 */
package cn.com.jalrenia.tuotuo2;

import android.app.Application;

public class Tuotuoapp extends Application {
	
	public boolean sound = true;
	
	public boolean bgsound = true;

	public boolean isSound() {
		return sound;
	}

	public void setSound(boolean sound) {
		this.sound = sound;
	}

	public boolean isBgsound() {
		return bgsound;
	}

	public void setBgsound(boolean bgsound) {
		this.bgsound = bgsound;
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
	}
}
