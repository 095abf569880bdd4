/*
 * Builds the address list to save from what is on screen. The pending input field comes first,
 * then the text of each row, all trimmed and with blank entries skipped. The result replaces
 * activity.urlList before saveFilterSettings is called.
 */
package com.galdarix.router.activity;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.galdarix.router.R;

import java.util.LinkedList;

class UrlFilterSaveClickListener implements View.OnClickListener {

    final UrlFilterActivity activity;

    UrlFilterSaveClickListener(UrlFilterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int childCount = activity.urlListLayout.getChildCount();
        LinkedList<String> tempUrlList = new LinkedList<String>();
        String urlString = activity.urlInput.getEditableText().toString();
        if (!(TextUtils.isEmpty(urlString) || urlString.trim().length() == 0)) {
            // An address that was typed but not yet added is saved too, and it goes first in the
            // list.
            tempUrlList.add(urlString.trim());
        }
        if (childCount > 0) {
            for (int i = 0; i < childCount; ++i) {
                ViewGroup layout = (ViewGroup) activity.urlListLayout.getChildAt(i);
                // Each child must be a ViewGroup that holds an EditText with the filter_url id.
                EditText input = (EditText) layout.findViewById(R.id.filter_url);
                urlString = input.getText().toString();
                if (TextUtils.isEmpty(urlString) || urlString.trim().length() == 0) {
                    continue;
                } else {
                    tempUrlList.add(urlString.trim());
                }
            }
        }
        // The rebuilt list replaces the old one, so only what is on screen is saved. For example,
        // an input of " a.com " and rows "b.com" and " " give [a.com, b.com].
        activity.urlList = tempUrlList;
        activity.saveFilterSettings();
    }
}
