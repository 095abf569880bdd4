/*
 * Receives the result of a schedule read for SleepModeActivity and passes a ScheduleSettings
 * result to applySchedule. A null result, or a result of any other type, shows the data error
 * toast instead.
 */
package com.galdarix.router.activity;

import android.util.Log;

import com.galdarix.router.http.ITaskFinishListener;
import com.galdarix.router.http.TaskResult;
import com.galdarix.router.model.ScheduleSettings;

class SleepModeTaskListener implements ITaskFinishListener {

    SleepModeTaskListener(SleepModeActivity activity){
        this.activity = activity;
    }

	@Override
	public void onTaskFinished(TaskResult taskResult) {
		Log.d("WifiAuthUrlActivity", "taskResult : " + taskResult);
		if (taskResult != null && taskResult.retObj instanceof ScheduleSettings) {
			ScheduleSettings schedule = (ScheduleSettings) taskResult.retObj;
			activity.applySchedule(schedule);
		}else{
			activity.showDataErrorToast();
		}
	}

	private final SleepModeActivity activity;
}
