/*
 * Plays one raw song looped for as long as the service lives: the first start command creates and
 * starts the player, later ones leave it playing, and destruction stops and frees it.
 */
package cn.com.jalrenia.tuotuo2;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;

/**
 * Background music. The song plays looped from the first start until the service is stopped.
 */
public class MusicService extends Service {

	MediaPlayer player;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Every screen starts the service again; the song already playing goes on.
		if (player == null) {
			player = MediaPlayer.create(this, R.raw.bgsong);
			player.setLooping(true);
			player.start();
		}
		// START_STICKY asks the system to recreate the service if it is killed.
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		if (player != null) {
			player.stop();
			player.release();
			player = null;
		}
		super.onDestroy();
	}
}
