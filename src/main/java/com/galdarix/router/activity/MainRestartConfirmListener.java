/*
 * Sends the router restart request when the confirm dialog reports the positive choice, and does
 * nothing for any other choice. The GET request runs in a RequestTask, and its finish result goes
 * to MainRestartTaskListener.
 */
package com.galdarix.router.activity;

import android.content.DialogInterface;

import com.galdarix.router.http.RequestTask;
import com.galdarix.router.http.TaskParams;
import com.galdarix.router.util.DialogClickListener;
import com.galdarix.router.util.RouterUrls;

class MainRestartConfirmListener implements DialogClickListener {

    final MainActivity activity;

    MainRestartConfirmListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, boolean positive, boolean negative) {
        if (positive) {
            // The query targets WLAN index 0 with the restartRouter flag and is appended to the
            // shared set URL.
            String url = RouterUrls.setUrl + "?wlan_idx=0&restartRouter=1";
            RequestTask task = new RequestTask(true);
            TaskParams params = new TaskParams();
            params.put("url", url);
            params.put("httpmethod", "GET");
            task.setTaskFinishListener(new MainRestartTaskListener(this));
            task.execute(params);
        }

    }

}
