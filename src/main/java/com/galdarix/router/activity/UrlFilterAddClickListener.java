/*
 * Checks the text typed in the URL filter input and, if it passes, asks the activity to add it as
 * a row. Empty, invalid or duplicate input only shows a toast and returns.
 */
package com.galdarix.router.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.galdarix.router.util.InputValidator;

import java.util.LinkedList;

class UrlFilterAddClickListener implements View.OnClickListener {

    final UrlFilterActivity activity;

    UrlFilterAddClickListener(UrlFilterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String url = activity.urlInput.getEditableText().toString();
        // Whitespace-only input counts as empty: three spaces trim to length 0 and stop here.
        if (TextUtils.isEmpty(url) || url.trim().length() == 0) {
            Toast.makeText(activity, "请输入网址再添加", Toast.LENGTH_SHORT).show();
            return;
        }
        if (InputValidator.isValidUrl(url)) {
            // Creates the list while it is still null so that contains() below has a list to
            // search.
            if (activity.urlList == null) {
                activity.urlList = new LinkedList<String>();
            }
            // The duplicate check compares the untrimmed text exactly, so a copy with different
            // padding or letter case is not caught here.
            if (activity.urlList.contains(url)) {
                Toast.makeText(activity, "已经有相同的地址了", Toast.LENGTH_SHORT).show();
                return;
            }
            activity.addUrlItem(url);
        } else {
            Toast.makeText(activity, "网址无效，请检查输入内容", Toast.LENGTH_SHORT).show();
            return;
        }
    }
}
