/*
 * Runs on the given Looper and forwards every message to BaseActivity.handleMessage, so the
 * activity's handling runs on that looper's thread.
 */
package com.galdarix.router.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class BaseMessageHandler extends Handler {

    final BaseActivity activity;

    BaseMessageHandler(BaseActivity base, Looper looper) {
        super(looper);
        this.activity = base;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.handleMessage(msg);
    }
}
