// Stand-in for the X5 web engine handing on to android.webkit.
package com.tencent.smtt.sdk;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.JsResult;

/**
 * Base callbacks that decline every alert, confirm, custom view and file chooser unless a subclass
 * overrides them.
 */
public class WebChromeClient {
    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) { return false; }

    public boolean onJsAlert(WebView view, String url, String message, JsResult result) { return false; }

    public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {}

    public void onHideCustomView() {}

    public void openFileChooser(ValueCallback<Uri> callback, String acceptType, String capture) {
        if (callback != null) callback.onReceiveValue(null);
    }

    public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback, FileChooserParams params) {
        return false;
    }

    public static abstract class FileChooserParams {
        public abstract String[] getAcceptTypes();

        public abstract int getMode();

        public abstract boolean isCaptureEnabled();

        public abstract Intent createIntent();
    }
}
