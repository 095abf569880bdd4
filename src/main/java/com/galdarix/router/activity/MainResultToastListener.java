/*
 * Response callback that shows MainActivity a short toast, chosen only by the success flag.
 */
package com.galdarix.router.activity;

import android.widget.Toast;

import com.galdarix.router.R;
import com.galdarix.router.http.RequestTask;
import com.galdarix.router.http.TaskResult;
import com.galdarix.router.util.ResponseCallback;

import java.util.Map;

class MainResultToastListener implements ResponseCallback {

    final MainActivity activity;

    MainResultToastListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(RequestTask task, TaskResult result,
            boolean success, String failedMsg, Map msgMap) {
        // True shows the operation success string and false shows the data error string. The task,
        // result, failedMsg and msgMap play no part in the text.
        Toast.makeText(activity,
                success ? R.string.common_oper_success
                        : R.string.toast_text_data_error, Toast.LENGTH_SHORT)
                .show();
    }
}
