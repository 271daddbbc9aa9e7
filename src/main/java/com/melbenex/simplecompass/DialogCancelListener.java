/*
 * Dialog button handler that only cancels its dialog; the about dialog uses it for its confirm
 * button.
 */
package com.melbenex.simplecompass;

import android.content.DialogInterface;

final class DialogCancelListener implements DialogInterface.OnClickListener {
	final SimpleCompassActivity activity;

	DialogCancelListener(SimpleCompassActivity activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
