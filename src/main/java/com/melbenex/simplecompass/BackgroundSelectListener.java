/*
 * Handles a tap in the background list dialog. It stores the chosen index in the activity and in
 * preferences, then maps it to one of six background drawables. It then reloads the view's
 * bitmaps, redraws the view and closes the dialog.
 */
package com.melbenex.simplecompass;

import android.content.DialogInterface;

final class BackgroundSelectListener implements DialogInterface.OnClickListener {
	final SimpleCompassActivity activity;

	BackgroundSelectListener(SimpleCompassActivity activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int which) {
		// The index is saved under the same key that initOptSetting reads, so the choice is kept
		// after a restart.
		activity.bgIndex = which;
		activity.prefs.edit().putInt("setBGIndex", which).commit();
		// Indices 0 to 5 each pick their own image, and any other index falls back to the road
		// image.
		switch (activity.bgIndex) {
		case 0:
			activity.bgResId = R.drawable.bk_road;
			break;
		case 1:
			activity.bgResId = R.drawable.bk_shine;
			break;
		case 2:
			activity.bgResId = R.drawable.bk_dark;
			break;
		case 3:
			activity.bgResId = R.drawable.bk_lawn;
			break;
		case 4:
			activity.bgResId = R.drawable.bk_rock;
			break;
		case 5:
			activity.bgResId = R.drawable.bk_wood;
			break;
		default:
			activity.bgResId = R.drawable.bk_road;
			break;
		}
		// updateResource rebuilds all three bitmaps, so the current dial and pointer ids are
		// passed along with the new background.
		activity.v.updateResource(activity.bgResId, activity.resId,activity.ptrResId);
		activity.v.invalidate();
		dialog.cancel();
	}
}
