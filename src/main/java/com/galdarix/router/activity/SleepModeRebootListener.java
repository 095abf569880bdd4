/*
 * Reports the reply of a task started from SleepModeActivity as an update-success or data-error
 * toast on that activity. GenericTask.onPostExecute delivers the result on the main thread, so the
 * toasts can be shown directly from here.
 */
package com.galdarix.router.activity;

import android.util.Log;

import com.galdarix.router.http.ITaskFinishListener;
import com.galdarix.router.http.TaskResult;

/**
 * Success means the result is a String that starts with "doreboot", in any letter case. Anything
 * else, including a non-String result, shows the data error toast.
 */
class SleepModeRebootListener implements ITaskFinishListener {

    final SleepModeActivity activity;

    SleepModeRebootListener(SleepModeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTaskFinished(TaskResult taskResult) {
        Log.d("MainActivity", "taskResult : " + taskResult);
        if (taskResult.retObj == null || !(taskResult.retObj instanceof String)) {
            activity.showDataErrorToast();
        } else {
            String value = (String) taskResult.retObj;
            // Nothing is trimmed here and only the start of the text is tested. "DoReboot now"
            // passes, but " doreboot" with a leading space fails and shows the error toast.
            if (value != null && value.toLowerCase().startsWith("doreboot")) {
                activity.showUpdateSuccessToast();
            } else {
                activity.showDataErrorToast();
            }
        }
    }
}
