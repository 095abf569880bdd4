package com.galdarix.router.activity;

import android.util.Log;

import com.galdarix.router.adapter.UserListAdapter;
import com.galdarix.router.http.ITaskFinishListener;
import com.galdarix.router.http.TaskResult;
import com.galdarix.router.model.ClientList;

class WlanUserListTaskListener implements ITaskFinishListener {

    final WlanUserListActivity activity;

    WlanUserListTaskListener(WlanUserListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTaskFinished(TaskResult taskResult) {
        Log.d("WlanUserListActivity", "taskResult : " + taskResult);
        // The list is set only for a ClientList while the activity is not finishing. Otherwise
        // nothing happens and no error is shown. Each result installs a fresh adapter.
        if (taskResult.retObj != null && taskResult.retObj instanceof ClientList
                && !activity.isFinishing()) {
            ClientList list = (ClientList) taskResult.retObj;
            UserListAdapter adapter = new UserListAdapter(list.getItems());
            activity.userListView.setAdapter(adapter);
        }
    }
}
