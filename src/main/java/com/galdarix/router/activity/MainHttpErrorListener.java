/*
 * Failure callback for MainActivity's requests that shows a short HTTP error toast. The task and
 * result are not inspected, so every failure shows the same message.
 */
package com.galdarix.router.activity;

import android.widget.Toast;

import com.galdarix.router.R;
import com.galdarix.router.http.RequestTask;
import com.galdarix.router.http.TaskResult;
import com.galdarix.router.util.FailureCallback;

class MainHttpErrorListener implements FailureCallback {

    final MainActivity activity;

    MainHttpErrorListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(RequestTask task, TaskResult result) {
        Toast.makeText(activity, R.string.toast_text_http_error,
                Toast.LENGTH_SHORT).show();
    }
}
