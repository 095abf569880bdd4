/*
 * Logs each key event for the JavaScript alert dialog that WebActivityChromeClient builds. It
 * returns true, so every key, back included, is consumed and cannot close the dialog.
 */
package com.galdarix.router.activity;

import android.content.DialogInterface;
import android.util.Log;
import android.view.KeyEvent;

class AlertKeyListener implements DialogInterface.OnKeyListener {

    final WebActivityChromeClient chromeClient;

    AlertKeyListener(WebActivityChromeClient chromeClient) {
        this.chromeClient = chromeClient;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        Log.v("onJsAlert", "keyCode==" + keyCode + "event=" + event);
        return true;
    }
}
