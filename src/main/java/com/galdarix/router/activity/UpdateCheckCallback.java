/*
 * Receives the outcome of an update check started from AboutClickListener. It writes a has-update
 * or no-update message into the about screen's text view, which it reaches through the listener's
 * activity field.
 */
package com.galdarix.router.activity;

import com.galdarix.router.R;
import com.galdarix.router.util.UpdateCallback;

class UpdateCheckCallback implements UpdateCallback {

    final AboutClickListener listener;

    UpdateCheckCallback(AboutClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onUpdateChecked(int updateStatus, com.umeng.update.p updateInfo,
            boolean hasUpdate) {
        // Only the hasUpdate flag picks the text. updateStatus and updateInfo are ignored.
        if (hasUpdate) {
            // Both outcomes write to the same noUpdateText view, so each check's result replaces
            // the earlier text.
            listener.activity.noUpdateText.setText(listener.activity
                    .getString(R.string.has_update));
        } else {
            listener.activity.noUpdateText.setText(listener.activity
                    .getString(R.string.no_update));
        }
    }
}
