/*
 * Receives a finished RequestApi request with its success flag and raw body, plus a map that
 * RequestFinishListener fills only for bodies with none of the prefixes it checks; otherwise the
 * map is null.
 */
package com.galdarix.router.util;

import com.galdarix.router.http.RequestTask;
import com.galdarix.router.http.TaskResult;

import java.util.Map;

public interface ResponseCallback {

	public void onResponse(RequestTask task, TaskResult result, boolean success,
			String rawMessage, Map response);
}
