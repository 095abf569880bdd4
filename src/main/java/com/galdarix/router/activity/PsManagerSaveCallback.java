package com.galdarix.router.activity;

import android.widget.Toast;

import com.galdarix.router.R;
import com.galdarix.router.http.RequestTask;
import com.galdarix.router.http.TaskResult;
import com.galdarix.router.util.ResponseCallback;

import java.util.Map;

/**
 * Handles the save reply for PSmanagerActivity by showing the changed-success toast; the reply
 * contents are not read.
 */
class PsManagerSaveCallback implements ResponseCallback {

	final PSmanagerActivity activity;

	PsManagerSaveCallback(PSmanagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(RequestTask task, TaskResult result, boolean success,
			String rawMessage, Map response) {
		Toast.makeText(activity, R.string.toast_manager_changed_success,
				Toast.LENGTH_SHORT).show();
	}
}
