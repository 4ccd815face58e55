/*
 * Prints the launcher screen's visible view tree, depth first from the decor view: each view with
 * an app resource id gives its entry name, plus its text when it is a text view.
 */
package cn.com.jalrenia.tuotuo2;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

/**
 * The README's start command: boots the manifest's launcher activity under Robolectric and prints
 * each visible view of its screen. Its name keeps it out of the test command.
 */
@RunWith(RobolectricTestRunner.class)
public class ShowScreen {

	@Test
	public void show() {
		ShadowChoreographer.setPaused(true);
		Activity activity = HomeTest.launch();
		System.out.println("== " + activity.getClass().getName());
		print(activity.getWindow().getDecorView(), activity);
	}

	static void print(View view, Activity activity) {
		// A hidden view hides its whole subtree, so the walk stops there.
		if (view.getVisibility() != View.VISIBLE)
			return;
		// Views with no id, or with an id outside the app's 0x7f package, print nothing, but their
		// children are still visited.
		if (view.getId() != View.NO_ID && view.getId() >>> 24 == 0x7f) {
			String line = activity.getResources().getResourceEntryName(view.getId());
			if (view instanceof TextView)
				line += ": " + ((TextView) view).getText();
			System.out.println(line);
		}
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i), activity);
	}
}
