/*
 * Applies a loaded WiFi timing schedule to the activity. A null result, or a reply that is null or
 * not ScheduleSettings, shows the data error toast and stops before applySchedule.
 */
package com.galdarix.router.activity;

import android.util.Log;

import com.galdarix.router.http.ITaskFinishListener;
import com.galdarix.router.http.TaskResult;
import com.galdarix.router.model.ScheduleSettings;

class WifiTimingTaskListener implements ITaskFinishListener {

    final WifiTimingActivity activity;

    WifiTimingTaskListener(WifiTimingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTaskFinished(TaskResult taskResult) {
        Log.d("WifiAuthUrlActivity", "taskResult : " + taskResult);
        if (taskResult == null || !(taskResult.retObj instanceof ScheduleSettings)) {
            activity.showDataErrorToast();
            return;
        }
        activity.applySchedule((ScheduleSettings) taskResult.retObj);
    }
}
