/*
 * Reports the outcome of a WiFi auth URL request by toast, judged from the reply text. A null or
 * non-string reply is an error, and the result is logged after the toast is chosen.
 */
package com.galdarix.router.activity;

import android.util.Log;

import com.galdarix.router.http.ITaskFinishListener;
import com.galdarix.router.http.TaskResult;

class WifiAuthUrlRebootListener implements ITaskFinishListener {

    final WifiAuthUrlActivity activity;

    WifiAuthUrlRebootListener(WifiAuthUrlActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTaskFinished(TaskResult taskResult) {
        // Any reply that does not start with "doreboot" shows the data error toast.
        if (taskResult.retObj == null || !(taskResult.retObj instanceof String)) {
            activity.showDataErrorToast();
        } else {
            String value = (String) taskResult.retObj;
            // The check ignores case: "DoReboot ok" lowercases to "doreboot ok" and counts as
            // success.
            if (value.toLowerCase().startsWith("doreboot")) {
                activity.showUpdateSuccessToast();
            } else {
                activity.showDataErrorToast();
            }
        }

        Log.d("MainActivity", "taskResult : " + taskResult);
    }
}
