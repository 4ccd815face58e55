/*
 * The lifecycle and init calls ignore their context.
 */
package com.umeng.analytics.game;

import android.content.Context;

/**
 * Stand-in for the Umeng game analytics service, which no registry here serves: it records
 * nothing and has no online parameters.
 */
public class UMGameAgent {

	public static void init(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void onResume(Context context) {
	}

	/** No online parameters are set here, so every key reads as empty. */
	public static String getConfigParams(Context context, String key) {
		return "";
	}
}
