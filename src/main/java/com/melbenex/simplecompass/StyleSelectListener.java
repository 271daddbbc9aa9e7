/*
 * Handles a tap in the style list dialog. It records the index in the activity, saves it under
 * setStyleIndex and sets the matching dial and pointer drawable ids. It then reloads the view's
 * bitmaps, redraws the view and closes the dialog.
 */
package com.melbenex.simplecompass;

import android.content.DialogInterface;

final class StyleSelectListener implements DialogInterface.OnClickListener {
	final SimpleCompassActivity activity;

	StyleSelectListener(SimpleCompassActivity activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int which) {
		activity.resStyleIndex = which;
		// commit writes synchronously, so the choice is stored before the bitmaps reload.
		activity.prefs.edit().putInt("setStyleIndex", which).commit();
		// Six styles map to paired dial and pointer images; any other index falls back to brown,
		// the same as in initOptSetting.
		switch (activity.resStyleIndex) {
		case 0:
			activity.resId = R.drawable.radar_brown_style;
			activity.ptrResId = R.drawable.arrow_brown_style;
			break;
		case 1:
			activity.resId = R.drawable.radar_mauve_style;
			activity.ptrResId = R.drawable.arrow_mauve_style;
			break;
		case 2:
			activity.resId = R.drawable.radar_blue_style;
			activity.ptrResId = R.drawable.arrow_blue_style;
			break;
		case 3:
			activity.resId = R.drawable.radar_pink_style;
			activity.ptrResId = R.drawable.arrow_pink_style;
			break;
		case 4:
			activity.resId = R.drawable.radar_cyan_style;
			activity.ptrResId = R.drawable.arrow_cyan_style;
			break;
		case 5:
			activity.resId = R.drawable.radar_yellow_style;
			activity.ptrResId = R.drawable.arrow_yellow_style;
			break;
		default:
			activity.resId = R.drawable.radar_brown_style;
			activity.ptrResId = R.drawable.arrow_brown_style;
			break;
		}
		// The background id is passed unchanged because updateResource rebuilds all three bitmaps.
		activity.v.updateResource(activity.bgResId, activity.resId,activity.ptrResId);
		activity.v.invalidate();
		dialog.cancel();
	}
}
