// Stand-in for the feiwo ad SDK, which can't be had here: it opens no ad, it only logs (tag "feiwo") which one would open.
package com.feiwo.view;

import android.util.Log;

public final class FwInterstitialManager {
	/*显示插屏广告*/
	public static void showInterstitial() {
		Log.i("feiwo", "interstitial");
	}
}
