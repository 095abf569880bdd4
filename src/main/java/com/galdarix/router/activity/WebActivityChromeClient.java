/*
 * Chrome client for WebActivity's WebView that shows JavaScript alerts as a native dialog. The
 * other overrides only call the WebChromeClient defaults. The alert dialog shows the page's
 * message with a single button, cannot be cancelled, and uses AlertKeyListener to consume keys.
 */
package com.galdarix.router.activity;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.os.Message;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class WebActivityChromeClient extends WebChromeClient {

    final WebActivity activity;

    public WebActivityChromeClient(WebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCloseWindow(WebView window) {
        super.onCloseWindow(window);
    }

    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture,
            Message resultMsg) {
        return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        // The dialog is built on the WebView's own context, so it appears in that view's window.
        AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
        builder.setMessage(message).setPositiveButton("确定", null);
        builder.setOnKeyListener(new AlertKeyListener(this));
        // With cancel turned off and keys consumed by the listener, only the button closes the
        // dialog.
        builder.setCancelable(false);
        builder.create().show();
        // The result is confirmed right after the dialog is shown, so the page script continues
        // without waiting for the user to press the button.
        result.confirm();
        // Returning true tells the WebView the alert was handled here, so it shows no dialog of
        // its own.
        return true;
    }

    @Override
    public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
        return super.onJsBeforeUnload(view, url, message, result);
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
    }

    @Override
    public void onReceivedIcon(WebView view, Bitmap icon) {
        super.onReceivedIcon(view, icon);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
    }

    @Override
    public void onRequestFocus(WebView view) {
        super.onRequestFocus(view);
    }
}
