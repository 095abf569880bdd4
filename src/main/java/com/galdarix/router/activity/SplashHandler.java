/*
 * Routes the splash screen on its looper. Message 1 opens MainActivity with type 1 and message 2
 * opens LoginActivity; both then finish the splash activity so it leaves the back stack. Other
 * what values only reach the superclass.
 */
package com.galdarix.router.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class SplashHandler extends Handler {

    final SplashActivity activity;

    SplashHandler(SplashActivity activity, Looper looper) {
        super(looper);
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 1:
            Intent mainIntent = new Intent(activity, MainActivity.class);
            // SINGLE_TOP reuses a MainActivity that is already at the top instead of stacking a
            // second one.
            mainIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            mainIntent.putExtra("type", 1);
            activity.startActivity(mainIntent);
            activity.finish();
            break;

        case 2:
            Intent loginIntent = new Intent(activity, LoginActivity.class);
            activity.startActivity(loginIntent);
            activity.finish();
            break;
        }
        super.handleMessage(msg);
    }
}
