/*
 * Turns an AlertDialog negative-button click into a DialogClickListener call with positive false
 * and negative true; a null listener makes the click do nothing further.
 */
package com.galdarix.router.util;

import android.content.DialogInterface;

class NegativeClickListener implements DialogInterface.OnClickListener {
	private final DialogClickListener listener;

	NegativeClickListener(DialogClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (listener != null) {
			listener.onClick(dialog, false, true);
		}
	}
}
