package com.galdarix.router.util;

import android.content.DialogInterface;

/**
 * Turns an AlertDialog positive-button click into a DialogClickListener call with positive true
 * and negative false; a null listener makes the click do nothing further.
 */
class PositiveClickListener implements DialogInterface.OnClickListener {
	private final DialogClickListener listener;

	PositiveClickListener(DialogClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (listener != null) {
			listener.onClick(dialog, true, false);
		}
	}
}
