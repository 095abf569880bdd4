/*
 * Handles the router's reply to a through-wall switch change by asking the activity to revert the
 * toggled button whenever the reply is not marked successful.
 */
package com.galdarix.router.activity;

import android.widget.CompoundButton;

import com.galdarix.router.http.RequestTask;
import com.galdarix.router.http.TaskResult;
import com.galdarix.router.util.ResponseCallback;

import java.util.Map;

class OneKeyRestoreCallback implements ResponseCallback {

	final OneKeyThroughWallActivity activity;
	private final CompoundButton button;

	OneKeyRestoreCallback(OneKeyThroughWallActivity activity,
			CompoundButton button) {
		this.activity = activity;
		this.button = button;
	}

	@Override
	public void onResponse(RequestTask task, TaskResult result, boolean success,
			String rawMessage, Map response) {
		// RequestFinishListener sets success only for bodies starting with "ok", so "doreboot",
		// "rebooting" and parsed replies all revert the button here.
		if (!success) {
			activity.revertChecked(button);
		}
	}
}
