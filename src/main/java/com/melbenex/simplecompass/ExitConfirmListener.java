/*
 * Confirm handler of the exit dialog: it dismisses the dialog and then finishes the activity.
 */
package com.melbenex.simplecompass;

import android.content.DialogInterface;

final class ExitConfirmListener implements DialogInterface.OnClickListener {
	final SimpleCompassActivity activity;

	ExitConfirmListener(SimpleCompassActivity activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.finish();
	}
}
