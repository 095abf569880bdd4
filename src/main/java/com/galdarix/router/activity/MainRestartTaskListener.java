/*
 * Finish listener for the restart request that only logs the result under the MainActivity tag.
 * Success and failure are handled alike, and nothing is shown to the user.
 */
package com.galdarix.router.activity;

import android.util.Log;

import com.galdarix.router.http.ITaskFinishListener;
import com.galdarix.router.http.TaskResult;

class MainRestartTaskListener implements ITaskFinishListener {

    final MainRestartConfirmListener listener;

    MainRestartTaskListener(MainRestartConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    public void onTaskFinished(TaskResult taskResult) {
        Log.d("MainActivity", "taskResult : " + taskResult);
    }
}
