// Stand-in for the feiwo ad SDK, which can't be had here: it opens no ad, it only logs (tag "feiwo") which one would open.
package com.feiwo.manage;

import android.util.Log;

public final class FwRecommendManage {
	private static final FwRecommendManage instance = new FwRecommendManage();

	public static FwRecommendManage getInstance() {
		return instance;
	}

	/*打开应用墙*/
	public void openAppWall() {
		Log.i("feiwo", "app wall");
	}
}
