package com.galdarix.router.activity;

import com.galdarix.router.R;
import com.galdarix.router.util.UpdateCallback;

class UpdateCheckCallback implements UpdateCallback {

    /**
     * Holds the AboutClickListener, whose own activity field owns noUpdateText.
     */
    final AboutClickListener activity;

    UpdateCheckCallback(AboutClickListener listener) {
        this.activity = listener;
    }

    @Override
    public void onUpdateChecked(int updateStatus, com.umeng.update.p updateInfo,
            boolean notified) {
        // Only the notified flag picks the text. updateStatus and updateInfo are ignored.
        if (notified) {
            activity.activity.noUpdateText.setText(activity.activity
                    .getString(R.string.has_update));
        } else {
            activity.activity.noUpdateText.setText(activity.activity
                    .getString(R.string.no_update));
        }
    }
}
