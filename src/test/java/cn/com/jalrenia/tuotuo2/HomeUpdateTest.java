/*
 * Tests of Home's update check against StandInServer. A reply with a higher version shows an
 * UpdateDialog and saves its wallCompany and channel. A reply with the same version, a reply
 * without versionName, or no server at all shows nothing. The update dialog's buttons are then
 * checked: with no market app the market one shows a red failure toast, and the web page one opens
 * the channel and stops music.
 */
package cn.com.jalrenia.tuotuo2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.jalrenia.tuotuo2.dialog.ToastDialog;
import cn.com.jalrenia.tuotuo2.dialog.UpdateDialog;
import cn.com.jalrenia.tuotuo2.util.T;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HomeUpdateTest {

	static final String URL = "http://www.studio.example/tuotuo2/getVersionCode.html";
	static final String WEB = "http://www.studio.example/tuotuo2/";
	final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void pauseFrames() {
		ShadowChoreographer.setPaused(true);
	}

	/**
	 * Builds the body by joining strings, so values must hold no quotes; versionName is left out
	 * entirely when it is null.
	 */
	static byte[] reply(String wallCompany, String channel, String value, String versionName) {
		String json = "{\"wallCompany\":\"" + wallCompany + "\",\"channel\":\"" + channel + "\",\"value\":\"" + value + "\""
				+ (versionName == null ? "" : ",\"versionName\":\"" + versionName + "\"") + "}";
		return json.getBytes(StandardCharsets.UTF_8);
	}

	String sp(String file, String key) {
		return app.getSharedPreferences(file, 0).getString(key, null);
	}

	/** Launches Home; waits (10 s at most) for the dialog its update check shows, or null once the check has ended. */
	static Dialog launchAndAwaitCheck() throws InterruptedException {
		// Threads alive before launch are recorded so that only threads started by Home count
		// below.
		Set<Thread> before = new HashSet<>(Thread.getAllStackTraces().keySet());
		HomeTest.launch();
		for (int i = 0; i < 100; i++) {
			Dialog dialog = ShadowDialog.getLatestDialog();
			if (dialog != null && dialog.isShowing())
				return dialog;
			boolean running = false;
			for (Thread t : Thread.getAllStackTraces().keySet()) {
				Method m = t.getClass().getEnclosingMethod();
				// A new thread whose class is declared inside an onStart method is taken as the
				// update check; getEnclosingMethod finds that method for local and anonymous
				// classes.
				running |= !before.contains(t) && m != null && m.getName().equals("onStart");
			}
			// No dialog and no check thread left means the check ended quietly.
			if (!running)
				return null;
			Thread.sleep(100);
		}
		fail("update check still running");
		return null;
	}

	@Test
	public void higherServerVersionShowsUpdateDialogAndSavesWallCompanyAndChannel() throws Exception {
		try (StandInServer server = new StandInServer().answer(URL, reply("w1", WEB, "2", "2.0"))) {
			Dialog dialog = launchAndAwaitCheck();
			assertTrue(dialog instanceof UpdateDialog);
			assertEquals(app.getString(R.string.dialog_msg_updateapp) + app.getString(R.string.dialog_msg_updateapp_version_name) + "2.0",
					((TextView) dialog.findViewById(R.id.dialog_confirm_content)).getText().toString());
			assertEquals("w1", sp("WALLCOMPANY", "wallCompany"));
			assertEquals(WEB, sp("CHANNEL", "channel"));
		}
	}

	@Test
	public void sameVersionMissingKeyOrNoServerShowNothingAndBlankChannelKeepsSavedOne() throws Exception {
		// A channel is saved first so the test can show that a blank channel in a reply leaves it
		// in place.
		T.putSP(app, "CHANNEL", "channel", WEB);
		try (StandInServer server = new StandInServer()) {
			// The second reply lacks versionName: what was read before it is saved, the check ends there.
			for (String[] c : new String[][] { { "w1", "1", "1.0" }, { "w2", "2", null } }) {
				// The channel is a single space, after which the saved channel must still be WEB.
				server.answer(URL, reply(c[0], " ", c[1], c[2]));
				assertNull(launchAndAwaitCheck());
				assertEquals(c[0], sp("WALLCOMPANY", "wallCompany"));
			}
		}
		// With the server closed the request fails, nothing is shown and both saved values stay.
		assertNull(launchAndAwaitCheck());
		assertEquals("w2", sp("WALLCOMPANY", "wallCompany"));
		assertEquals(WEB, sp("CHANNEL", "channel"));
	}

	@Test
	public void marketButtonWithoutMarketShowsNoToastAndWebPageButtonOpensChannelAndStopsMusic() throws Exception {
		Dialog dialog;
		try (StandInServer server = new StandInServer().answer(URL, reply("w1", WEB, "2", "2.0"))) {
			dialog = launchAndAwaitCheck();
		}
		// checkActivities(true) makes starting an activity that nothing resolves throw, as on a
		// device without a market app.
		shadowOf(app).checkActivities(true);
		dialog.findViewById(R.id.dialog_update_market).performClick();
		Dialog toast = ShadowDialog.getLatestDialog();
		assertTrue(toast instanceof ToastDialog);
		TextView text = (TextView) toast.findViewById(R.id.toast_text);
		assertEquals(app.getString(R.string.dialog_msg_installmarket), text.getText().toString());
		assertEquals(Color.RED, text.getCurrentTextColor());
		assertEquals(R.drawable.toast_no, shadowOf(((ImageView) toast.findViewById(R.id.toast_image)).getDrawable()).getCreatedFromResId());
		// The failed market attempt must not stop music.
		assertNull(shadowOf(app).getNextStoppedService());

		// Turned off again so the web intent is recorded even though no browser is registered.
		shadowOf(app).checkActivities(false);
		dialog.findViewById(R.id.dialog_update_webpage).performClick();
		Intent web = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		assertEquals(Uri.parse(WEB), web.getData());
		HomeQuitTest.assertMusicStopped(shadowOf(app));
	}
}
