package cn.com.jalrenia.tuotuo2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	@Before
	public void pauseFrames() {
		// Home's endless animation sets would otherwise step frame after frame while idling.
		ShadowChoreographer.setPaused(true);
	}

	/** Starts the manifest's launcher activity, as the system does. */
	static Activity launch() {
		Context context = RuntimeEnvironment.getApplication();
		Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		return Robolectric.buildActivity(Home.class, launcher).setup().get();
	}

	@Test
	public void launcherShowsVersionLineOfFreeEditionAndStartsMusic() {
		Activity home = launch();
		String version = ((TextView) home.findViewById(R.id.jalrenia)).getText().toString();
		assertEquals(home.getString(R.string.version) + "1.0  " + home.getString(R.string.edition_free), version);
		assertTrue(home.getApplication() instanceof Tuotuoapp);
		Intent started = shadowOf(home.getApplication()).getNextStartedService();
		assertEquals(MusicService.class.getName(), started.getComponent().getClassName());
	}
}
