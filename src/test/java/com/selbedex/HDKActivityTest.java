/*
 * Drives the activity under Robolectric: its view tree is walked for buttons and image views, and
 * a button is clicked. The test then waits on the download thread that the click starts, which it
 * reads through reflection. Finally it compares the saved file with the served bytes, checks the
 * progress dialog and inspects the install intent.
 */
package com.selbedex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import cn.com.jalrenia.tuotuo2.StandInServer;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HDKActivityTest {
	/**
	 * JUnit makes a new test object for each method, so each test gets its own resumed activity
	 * and empty lists.
	 */
	final HDKActivity hdk = Robolectric.buildActivity(HDKActivity.class).setup().get();
	final List<Button> buttons = new ArrayList<>();
	final List<ImageView> icons = new ArrayList<>();

	/**
	 * The walk is depth-first, so a button's index follows its order in the layout.
	 */
	void collect(View v) {
		if (v instanceof Button)
			buttons.add((Button) v);
		if (v instanceof ImageView)
			icons.add((ImageView) v);
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				collect(((ViewGroup) v).getChildAt(i));
	}

	/** Taps download button n (0-based), waits for the download thread and the main looper. */
	void download(int n) throws Exception {
		// The view tree is collected only once, because collecting again would add every button a
		// second time.
		if (buttons.isEmpty())
			collect(hdk.getWindow().getDecorView());
		buttons.get(n).performClick();
		// The field is read after the click, since the click is what sets it to the running
		// thread.
		Field f = HDKActivity.class.getDeclaredField("mdownloadapkThread");
		f.setAccessible(true);
		Thread t = (Thread) f.get(hdk);
		t.join(20000);
		assertFalse(t.isAlive());
		// Runs the work queued on the main looper, so the dialog and intent checks see the UI work
		// the thread posted.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Serves an APK for button n under its app's name and checks the install that follows. */
	void downloadInstalls(int n, String name) throws Exception {
		// Both the length and the seed follow n, so button 0 gets a 3000-byte file and button 4 a
		// 3004-byte one, the same on every run.
		byte[] apk = new byte[3000 + n];
		new Random(n).nextBytes(apk);
		// The app fixes its path when the class loads; Robolectric deletes each test's storage dir after it.
		Field path = ArgAdvHttp.class.getDeclaredField("saveFileName");
		path.setAccessible(true);
		File saved = new File((String) path.get(null));
		assertTrue(saved.getPath().endsWith("/external-cache/updatedemo/UpdateDemoRelease.apk"));
		// Only external-cache is recreated here, and the updatedemo folder below it is not made.
		saved.getParentFile().getParentFile().mkdirs();
		try (StandInServer server = new StandInServer()) {
			server.answer("http://203.0.113.10/myapp/" + name + ".apk", apk);
			download(n);
		}
		assertArrayEquals(apk, Files.readAllBytes(saved.toPath()));
		ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertFalse(dialog.isShowing());
		assertEquals(apk.length, dialog.getProgress());
		Intent install = shadowOf(hdk).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals(Uri.fromFile(saved), install.getData());
		assertEquals("application/vnd.android.package-archive", install.getType());
	}

	@Test
	public void listsFiveAppsAndFirstButtonInstallsServedApk() throws Exception {
		collect(hdk.getWindow().getDecorView());
		assertEquals(5, buttons.size());
		assertEquals(5, icons.size());
		for (ImageView icon : icons)
			assertNotNull(((BitmapDrawable) icon.getDrawable()).getBitmap());
		downloadInstalls(0, "erge");
	}

	@Test
	public void withNoServerDialogClosesNothingInstallsThenLastButtonInstalls() throws Exception {
		// No server answers yet, so this download must end with the dialog closed and no install
		// started.
		download(4);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertNull(shadowOf(hdk).getNextStartedActivity());
		// A later attempt on the same button succeeds, so the failure left nothing blocking.
		downloadInstalls(4, "youxile");
	}
}
