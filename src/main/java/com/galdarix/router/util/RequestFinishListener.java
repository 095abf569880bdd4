/*
 * Sends a finished request to one of two callbacks. A state code of -1 or a null body goes to the
 * failure callback. Otherwise the body decides: an "ok" prefix reports success, a "doreboot" or
 * "rebooting" prefix reports success false with no map, and any other body is parsed by
 * WanInfoMapParser and passed with success false. Prefix checks ignore case, and a null callback
 * drops that outcome.
 */
package com.galdarix.router.util;

import com.galdarix.router.http.ITaskFinishListener;
import com.galdarix.router.http.RequestTask;
import com.galdarix.router.http.TaskResult;
import com.galdarix.router.parser.WanInfoMapParser;

import java.util.Map;

class RequestFinishListener implements ITaskFinishListener {

	final RequestApi api;

	private final FailureCallback failureCallback;
	private final RequestTask task;
	private final ResponseCallback responseCallback;

	RequestFinishListener(RequestApi api, FailureCallback failureCallback,
			RequestTask task, ResponseCallback responseCallback) {
		this.api = api;
		this.failureCallback = failureCallback;
		this.task = task;
		this.responseCallback = responseCallback;
	}

	@Override
	public void onTaskFinished(TaskResult result) {

		// a state code of -1 marks a failed request
		if (result.stateCode == -1) {
			if (failureCallback != null) {
				failureCallback.onFailure(task, result);
			}
		} else {
			String rawMessage = (String) result.retObj;
			// A non-failing state with no body is still handled as a failure.
			if (rawMessage == null) {
				if (failureCallback != null) {
					failureCallback.onFailure(task, result);
				}
				return;
			}

			// Example: "OK" and "ok\n" both count as success; the map passed stays null.
			boolean success = rawMessage.toLowerCase().startsWith("ok");
			if (success) {
				if (responseCallback != null) {
					responseCallback.onResponse(task, result, success,
							rawMessage, null);
				}
			} else {
				if (rawMessage.toLowerCase().startsWith("doreboot")) {
					if (responseCallback != null) {
						responseCallback.onResponse(task, result, false,
								rawMessage, null);
					}
				} else if (rawMessage.toLowerCase().startsWith("rebooting")) {
					if (responseCallback != null) {
						responseCallback.onResponse(task, result, false,
								rawMessage, null);
					}
				} else {
					// Only bodies matching none of the three prefixes are parsed; callbacks such
					// as RfPowerCallback read values like "RFPower" from this map.
					WanInfoMapParser parser = new WanInfoMapParser();
					Map response = (Map) parser.parse(rawMessage);

					if (responseCallback != null) {
						// success is false on this path, so callbacks tell a parsed reply apart by
						// the non-null map.
						responseCallback.onResponse(task, result, success,
								rawMessage, response);
					}
				}
			}
		}
	}
}
