package com.galdarix.router.activity;

import android.view.View;
import android.widget.TextView;

import com.galdarix.router.R;

class UrlFilterRemoveClickListener implements View.OnClickListener {
    private final View itemView;
    final UrlFilterActivity activity;

    UrlFilterRemoveClickListener(UrlFilterActivity activity, View itemView) {
        this.activity = activity;
        this.itemView = itemView;
    }

    /**
     * Removes the row view and its address from activity.urlList; the next save rebuilds the list.
     */
    @Override
    public void onClick(View v) {
        activity.urlListLayout.removeView(itemView);
        activity.urlList.remove(((TextView) itemView.findViewById(R.id.filter_url)).getText().toString());
    }
}
