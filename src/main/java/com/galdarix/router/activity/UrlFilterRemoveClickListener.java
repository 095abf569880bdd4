package com.galdarix.router.activity;

import android.view.View;

class UrlFilterRemoveClickListener implements View.OnClickListener {
    private final View itemView;
    final UrlFilterActivity activity;

    UrlFilterRemoveClickListener(UrlFilterActivity activity, View itemView) {
        this.activity = activity;
        this.itemView = itemView;
    }

    /**
     * Removes only the row view. activity.urlList stays as it is until the next save rebuilds it.
     */
    @Override
    public void onClick(View v) {
        activity.urlListLayout.removeView(itemView);
    }
}
