/*
 * Tests of leaving Home: the back key must raise a quit ConfirmDialog that either button closes,
 * and only confirming, or the exit button, may stop MusicService. assertMusicStopped is shared
 * with the other screen tests and takes the next stop from the shadow application's queue.
 */
package cn.com.jalrenia.tuotuo2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.KeyEvent;
import android.widget.TextView;

import cn.com.jalrenia.tuotuo2.dialog.ConfirmDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HomeQuitTest {

	@Before
	public void pauseFrames() {
		ShadowChoreographer.setPaused(true);
	}

	static void assertMusicStopped(ShadowApplication app) {
		// Fails with a NullPointerException rather than an assertion failure when nothing was
		// stopped.
		assertEquals(MusicService.class.getName(), app.getNextStoppedService().getComponent().getClassName());
	}

	@Test
	public void backAsksToQuitCancelDismissesConfirmStopsMusic() {
		Activity home = HomeTest.launch();
		ShadowApplication app = shadowOf(home.getApplication());
		// Negative comes first: it closes the dialog without a stop, which the second pass's null
		// check proves before the positive click.
		for (int button : new int[] { R.id.dialog_confirm_negativeButton, R.id.dialog_confirm_positiveButton }) {
			home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			Dialog dialog = ShadowDialog.getLatestDialog();
			assertTrue(dialog instanceof ConfirmDialog && dialog.isShowing());
			assertEquals(home.getString(R.string.quit_confirm),
					((TextView) dialog.findViewById(R.id.dialog_confirm_content)).getText().toString());
			assertNull(app.getNextStoppedService());
			dialog.findViewById(button).performClick();
			assertFalse(dialog.isShowing());
		}
		assertMusicStopped(app);
	}

	@Test
	public void exitButtonStopsMusic() {
		Activity home = HomeTest.launch();
		home.findViewById(R.id.home_exit_game).performClick();
		assertMusicStopped(shadowOf(home.getApplication()));
	}
}
