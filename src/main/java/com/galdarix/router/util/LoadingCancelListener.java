/*
 * Calls cancel(true) on the request task when the loading dialog it is attached to is cancelled.
 */
package com.galdarix.router.util;

import android.content.DialogInterface;

import com.galdarix.router.http.RequestTask;

class LoadingCancelListener implements DialogInterface.OnCancelListener {

	private final RequestTask task;

	LoadingCancelListener(RequestTask task) {
		this.task = task;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		task.cancel(true);
	}

}
