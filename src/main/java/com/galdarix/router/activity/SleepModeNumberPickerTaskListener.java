package com.galdarix.router.activity;

import android.util.Log;

import com.galdarix.router.http.ITaskFinishListener;
import com.galdarix.router.http.TaskResult;
import com.galdarix.router.model.ScheduleSettings;

class SleepModeNumberPickerTaskListener implements ITaskFinishListener {

    final SleepModeNumberPickerActivity activity;

    SleepModeNumberPickerTaskListener(SleepModeNumberPickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTaskFinished(TaskResult taskResult) {
        Log.d("RouterLog", "taskResult : " + taskResult);
        // instanceof is false for null, so a null retObj takes the error path too. Only a
        // ScheduleSettings result reaches applySchedule.
        if (taskResult != null && taskResult.retObj instanceof ScheduleSettings) {
            activity.applySchedule((ScheduleSettings) taskResult.retObj);
        } else {
            activity.showDataErrorToast();
        }
    }
}
