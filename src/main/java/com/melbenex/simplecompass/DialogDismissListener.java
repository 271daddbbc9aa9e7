/*
 * Dialog button handler that only dismisses its dialog; the calibration dialog uses it as its
 * cancel button.
 */
package com.melbenex.simplecompass;

import android.content.DialogInterface;

final class DialogDismissListener implements DialogInterface.OnClickListener {
	final SimpleCompassActivity activity;

	DialogDismissListener(SimpleCompassActivity activity) {
		this.activity = activity;
	}

	final public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
