/*
 * Turns the reply of a finished task into one of two toasts on SleepModeNumberPickerActivity. It
 * runs on the main thread because GenericTask.onPostExecute calls it, so it can show toasts
 * directly. The check is the same as in SleepModeRebootListener, which serves the other sleep-mode
 * screen.
 */
package com.galdarix.router.activity;

import android.util.Log;

import com.galdarix.router.http.ITaskFinishListener;
import com.galdarix.router.http.TaskResult;

class SleepModeNumberPickerRebootListener implements ITaskFinishListener {

    final SleepModeNumberPickerActivity activity;

    SleepModeNumberPickerRebootListener(SleepModeNumberPickerActivity activity) {
        this.activity = activity;
    }
    
    /**
     * Success means the result is a String that starts with "doreboot", in any letter case. A
     * non-String or any other text shows the data error toast.
     */
    @Override
    public void onTaskFinished(TaskResult taskResult) {
        Log.d("MainActivity", "taskResult : " + taskResult);
        // instanceof is false for null, so a null reply and a reply that is not a String, such as
        // a parsed map, both end in the data error toast.
        if (taskResult.retObj == null || !(taskResult.retObj instanceof String)) {
            activity.showDataErrorToast();
        } else {
            String value = (String) taskResult.retObj;
            // RequestRulesTest shows a one-line reply such as " DoReboot" parsed into "doreboot",
            // which passes here. An empty reply parses to null and shows the error.
            if (value != null && value.toLowerCase().startsWith("doreboot")) {
                activity.showUpdateSuccessToast();
            } else {
                activity.showDataErrorToast();
            }
        }
    }
}
