/*
 * Tests of the launcher screen and MusicService. launch, used by every other screen test, builds
 * Home from the manifest's launch intent. The tests check the version line for each edition, that
 * music starts and the sound map loads only when their settings are on, and that the service keeps
 * one looping player until it is destroyed.
 */
package cn.com.jalrenia.tuotuo2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.widget.TextView;

import cn.com.jalrenia.tuotuo2.util.Constant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	/** Starts the manifest's launcher activity, as the system does. */
	static Activity launch() {
		Context context = RuntimeEnvironment.getApplication();
		Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// setup runs create, start, post-create, resume and visible, so the screen is fully shown
		// when it is returned.
		return Robolectric.buildActivity(Home.class, launcher).setup().get();
	}

	@Before
	public void pauseFrames() {
		// Home's endless animation sets would otherwise step frame after frame while idling.
		ShadowChoreographer.setPaused(true);
	}

	@Test
	public void launcherShowsFreeVersionLineStartsMusicAndLoadsSounds() throws Exception {
		// Cleared first because the map is static and would otherwise survive from an earlier
		// test.
		Constant.soundPoolMap = null;
		Activity home = launch();
		assertTrue(home.getApplication() instanceof Tuotuoapp);
		assertEquals(home.getString(R.string.version) + "1.0  " + home.getString(R.string.edition_free),
				((TextView) home.findViewById(R.id.jalrenia)).getText().toString());
		Intent started = shadowOf(home.getApplication()).getNextStartedService();
		assertEquals(MusicService.class.getName(), started.getComponent().getClassName());
		// The map fills in asynchronously; this polls every 50 ms for at most 100 tries, 5 s,
		// before the size check.
		for (int i = 0; i < 100 && Constant.soundPoolMap == null; i++)
			Thread.sleep(50);
		assertEquals(160, Constant.soundPoolMap.size());
	}

	@Test
	public void premiumEditionAndNoMusicOrSoundsWhenTheyAreOff() throws Exception {
		Tuotuoapp app = (Tuotuoapp) RuntimeEnvironment.getApplication();
		// isAD false in AD_SETTING_SP selects the premium edition line.
		app.getSharedPreferences("AD_SETTING_SP", 0).edit().putBoolean("isAD", false).commit();
		app.setBgsound(false);
		app.setSound(false);
		Constant.soundPoolMap = null;
		Activity home = launch();
		assertEquals(home.getString(R.string.version) + "1.0  " + home.getString(R.string.edition_premium),
				((TextView) home.findViewById(R.id.jalrenia)).getText().toString());
		assertNull(shadowOf(app).getNextStartedService());
		// Nothing can be polled for here, so a fixed 500 ms wait gives a loader that must not run
		// time to show up.
		Thread.sleep(500);
		assertNull(Constant.soundPoolMap);
	}

	@Test
	public void musicServicePlaysTheSongLoopedUntilDestroyed() {
		// Robolectric's MediaPlayer needs media info for a source before create can prepare it;
		// every source gets a 1000 ms duration and no preparation delay.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		ServiceController<MusicService> controller = Robolectric.buildService(MusicService.class).create().startCommand(0, 1);
		MediaPlayer player = controller.get().player;
		assertTrue(player.isPlaying());
		assertTrue(player.isLooping());
		assertEquals(R.raw.bgsong, shadowOf(player).getSourceResId());
		// A second start must keep the same player object.
		controller.startCommand(0, 2);
		assertTrue(player == controller.get().player);
		controller.destroy();
		assertNull(controller.get().player);
		// END is the state after release.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
	}
}
