/*
 * One shared instance serves every context passed in.
 */
package android.openapi.v3;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * Stand-in for the Wanpu ad SDK, which no registry here serves: it shows no ad.
 */
public class AppConnect {

	private static AppConnect instance;

	public static AppConnect getInstance(Context context) {
		if (instance == null)
			instance = new AppConnect();
		return instance;
	}

	/** Leaves the banner layout empty. */
	public void showBannerAd(Context context, LinearLayout layout) {
	}
}
