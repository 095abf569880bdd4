/*
 * Called by RequestFinishListener when a request ends with state code -1 or with no body.
 */
package com.galdarix.router.util;

import com.galdarix.router.http.RequestTask;
import com.galdarix.router.http.TaskResult;

public interface FailureCallback {
	public void onFailure(RequestTask task, TaskResult result);
}
