/*
 * Starts router requests. performRequest builds a formMIBGet or formMIBSet URL from
 * RouterUrls.baseUrl and the caller's parameter string, then runs a RequestTask with it. A
 * RequestFinishListener passes the outcome to the response or failure callback. The shorter
 * overload always asks for the loading indicator.
 */
package com.galdarix.router.util;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.galdarix.router.http.RequestTask;
import com.galdarix.router.http.TaskParams;

public class RequestApi {
	public static final RequestApi INSTANCE = new RequestApi();

	/**
	 * Bound to the main thread's looper by the constructor; setHandler replaces it.
	 */
	private Handler handler;

	public RequestApi() {
		setHandler(new Handler(Looper.getMainLooper()));
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	public final void performRequest(String paramStr, boolean isGet,
			int requestTaskType, final ResponseCallback responseCallback,
			final FailureCallback failureCallback) {
		performRequest(paramStr, isGet, true, requestTaskType,
				responseCallback, failureCallback);
	}

	public final void performRequest(String paramStr, boolean isGet,
			boolean showLoading, int requestTaskType,
			final ResponseCallback responseCallback,
			final FailureCallback failureCallback) {
		RequestTask requestTask = new RequestTask(showLoading);
		TaskParams taskParams = new TaskParams();
		// Example: paramStr "RFPower" with isGet true gives baseUrl +
		// "formMIBGet.htm?wlan_idx=0&RFPower"; paramStr must already be query-encoded, as it is
		// appended as is.
		String url = RouterUrls.baseUrl + "formMIB"
				+ (isGet ? "Get" : "Set") + ".htm?wlan_idx=0&" + paramStr;
		Log.d("RequestApi", "performInvoke >> URL : " + url);
		taskParams.put("url", url);
		// Reads and writes both go out as HTTP GET; isGet only picks the page name.
		taskParams.put("httpmethod", "GET");

		// Set before execute, so the listener is in place before the task can finish.
		requestTask.setTaskFinishListener(new RequestFinishListener(this,
				failureCallback, requestTask, responseCallback));
		// -1 keeps the task's default type
		if (requestTaskType != -1) {
			requestTask.setType(requestTaskType);
		}
		requestTask.execute(taskParams);

	}
}
