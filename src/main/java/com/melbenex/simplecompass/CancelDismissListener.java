/*
 * Dialog button handler that only dismisses its dialog; the exit confirmation uses it as its
 * cancel button.
 */
package com.melbenex.simplecompass;

import android.content.DialogInterface;

final class CancelDismissListener implements DialogInterface.OnClickListener {
	final SimpleCompassActivity activity;

	CancelDismissListener(SimpleCompassActivity activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
