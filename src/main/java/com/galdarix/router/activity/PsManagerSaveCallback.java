package com.galdarix.router.activity;

import android.widget.Toast;

import com.galdarix.router.R;
import com.galdarix.router.http.RequestTask;
import com.galdarix.router.http.TaskResult;
import com.galdarix.router.util.ResponseCallback;

import java.util.Map;

/**
 * Handles the save reply for PSmanagerActivity: "ok", "doreboot" or "rebooting" shows the
 * changed-success toast, any other reply the failed toast.
 */
class PsManagerSaveCallback implements ResponseCallback {

	final PSmanagerActivity activity;

	PsManagerSaveCallback(PSmanagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(RequestTask task, TaskResult result, boolean success,
			String rawMessage, Map response) {
		String reply = rawMessage.toLowerCase();
		if (success || reply.startsWith("doreboot") || reply.startsWith("rebooting")) {
			Toast.makeText(activity, R.string.toast_manager_changed_success,
					Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(activity, R.string.net_failed, Toast.LENGTH_SHORT).show();
		}
	}
}
