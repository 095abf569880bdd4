/*
 * Passes WebView page events to WebActivity: a page start shows the loading view, and a page
 * finish hands the view back to the activity.
 */
package com.galdarix.router.activity;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class WebActivityViewClient extends WebViewClient {

    final WebActivity activity;

    WebActivityViewClient(WebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        activity.onPageLoaded(view);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        activity.showLoading();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Every navigation is handed to the activity's loadUrl, and returning true stops the
        // WebView from loading it by itself.
        activity.loadUrl(view, url);
        return true;
    }
}
