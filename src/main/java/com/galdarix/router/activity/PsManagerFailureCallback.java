/*
 * Failure handler for PSmanagerActivity requests whose onFailure has an empty body, so a failed
 * request shows nothing and changes no screen state.
 */
package com.galdarix.router.activity;

import com.galdarix.router.http.RequestTask;
import com.galdarix.router.http.TaskResult;
import com.galdarix.router.util.FailureCallback;

class PsManagerFailureCallback implements FailureCallback {

	final PSmanagerActivity activity;

	PsManagerFailureCallback(PSmanagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(RequestTask task, TaskResult result) {
	}
}
