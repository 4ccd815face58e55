/*
 * Robolectric tests of the settings screen reached from Home. Each test opens it through Home's
 * Settings button and then checks that the two switches mirror and flip the app's bgsound and
 * sound flags, that music off or on stops or starts MusicService, and that the rate, about, back
 * and Home-key paths behave. setUp keeps the shadow application, whose queues of started and
 * stopped services the tests read in order.
 */
package cn.com.jalrenia.tuotuo2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.CompoundButton;

import com.selbedex.HDKActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowChoreographer;

@RunWith(RobolectricTestRunner.class)
public class GameSettingTest {
	Tuotuoapp app;
	ShadowApplication shadowApp;

	@Before
	public void setUp() {
		// Paused frames keep looping animations from running while the looper idles.
		ShadowChoreographer.setPaused(true);
		app = (Tuotuoapp) RuntimeEnvironment.getApplication();
		shadowApp = shadowOf(app);
	}

	/** Home's Settings button, then the screen it starts; clears what Home started. */
	GameSetting open() {
		Activity home = HomeTest.launch();
		home.findViewById(R.id.home_game_setting).performClick();
		Intent next, settings = null;
		// Home may start several activities; the loop drains the whole queue and keeps the last
		// GameSetting intent.
		while ((next = shadowOf(home).getNextStartedActivity()) != null)
			if (next.getComponent() != null && next.getComponent().getClassName().equals(GameSetting.class.getName()))
				settings = next;
		assertNotNull(settings);
		// Home's own service start is cleared so the switch checks below see only what the
		// settings screen starts or stops.
		shadowApp.clearStartedServices();
		return Robolectric.buildActivity(GameSetting.class, settings).setup().get();
	}

	static String service(Intent i) {
		// Null-tolerant, so an empty queue fails as a mismatch and not as an exception.
		return i == null ? null : i.getComponent().getClassName();
	}

	@Test
	public void settingsButtonOpensSwitchesInFlagStateThatSetTheirFlags() {
		// Each pass sets the flags opposite: for music=true, bgsound is on and sound off, so the
		// music switch starts checked and its click must stop the service.
		for (boolean music : new boolean[] {true, false}) {
			app.bgsound = music;
			app.sound = !music;
			GameSetting s = open();
			CompoundButton musicSwitch = s.findViewById(R.id.music_kaiguang), gameSwitch = s.findViewById(R.id.music_game);
			assertEquals(music, musicSwitch.isChecked());
			assertEquals(!music, gameSwitch.isChecked());
			musicSwitch.performClick();
			assertEquals(!music, app.bgsound);
			Intent service = music ? shadowApp.getNextStoppedService() : shadowApp.getNextStartedService();
			assertEquals(MusicService.class.getName(), service(service));
			gameSwitch.performClick();
			assertEquals(music, app.sound);
			assertEquals(!music, app.bgsound);
			// The game-sound switch touches only sound and never the music service.
			assertNull(shadowApp.getNextStartedService());
			assertNull(shadowApp.getNextStoppedService());
		}
	}

	@Test
	public void rateOpensMarketChooserAboutStopsOnlyMusicBackFinishes() {
		GameSetting s = open();
		s.findViewById(R.id.give_good_comment).performClick();
		Intent chooser = shadowOf(s).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent market = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("market://details?id=com.example.app", market.getDataString());
		s.findViewById(R.id.about_us).performClick();
		assertEquals(HDKActivity.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());
		// About stops only music: bgsound goes false while sound keeps its true value.
		HomeQuitTest.assertMusicStopped(shadowApp);
		assertFalse(app.bgsound);
		assertTrue(app.sound);
		assertTrue(s.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertTrue(s.isFinishing());
	}

	@Test
	public void homeKeyStopsMusicWithGameSoundOff() {
		app.sound = false;
		GameSetting s = open();
		s.onUserLeaveHint();
		HomeQuitTest.assertMusicStopped(shadowApp);
		assertFalse(app.bgsound);
	}
}
