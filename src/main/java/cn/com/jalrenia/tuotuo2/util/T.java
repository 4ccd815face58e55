/*
 * Static, stateless helpers for the screens; the toast helper shows a ToastDialog and schedules
 * its own dismissal.
 */
package cn.com.jalrenia.tuotuo2.util;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.com.jalrenia.tuotuo2.R;
import cn.com.jalrenia.tuotuo2.dialog.ToastDialog;

/**
 * Small helpers shared by the screens.
 */
public class T {

	/** True for null, empty or white space only. */
	public static boolean isBlank(String s) {
		return s == null || s.trim().length() == 0;
	}

	/** Saves one string in the private preferences file named file. */
	public static void putSP(Context context, String file, String key, String value) {
		// commit writes synchronously, so the value is stored when the call returns.
		context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putString(key, value).commit();
	}

	/** The whole number in s, or fallback when s holds none. */
	public static int intValue(String s, int fallback) {
		try {
			// Null, empty, non-numeric and out-of-range text all throw and fall back; surrounding
			// spaces are trimmed, so " 7 " gives 7.
			return Integer.parseInt(s.trim());
		} catch (Exception e) {
			return fallback;
		}
	}

	/** Shows text in a ToastDialog of the given type ("yes" or "no") for millis milliseconds. */
	public static void customToast(Context context, String text, int millis, String type) {
		final Dialog toast = new ToastDialog(context, R.style.dialog, text, type);
		toast.show();
		// The dismissal is posted to the calling thread's looper, so the caller must run on a
		// looper thread.
		new Handler(Looper.myLooper()).postDelayed(new Runnable() {
			public void run() {
				toast.dismiss();
			}
		}, millis);
	}
}
