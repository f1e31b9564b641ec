// Stand-in for the X5 web engine handing on to android.webkit.
package com.tencent.smtt.sdk;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.widget.FrameLayout;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;

/**
 * Wraps a system android.webkit.WebView that fills this frame, and hands each callback this
 * wrapper rather than the inner view.
 */
public class WebView extends FrameLayout {
    private final android.webkit.WebView web;
    private final WebSettings settings;

    public WebView(Context context) { this(context, null); }

    public WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        web = new android.webkit.WebView(context);
        addView(web, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        settings = new WebSettings(web.getSettings());
    }

    public void loadUrl(String url) { web.loadUrl(url); }

    public void evaluateJavascript(String script, final ValueCallback<String> cb) {
        web.evaluateJavascript(script, cb == null ? null : new android.webkit.ValueCallback<String>() {
            public void onReceiveValue(String v) { cb.onReceiveValue(v); }
        });
    }

    public void addJavascriptInterface(Object obj, String name) { web.addJavascriptInterface(obj, name); }

    public boolean canGoBack() { return web.canGoBack(); }

    public void goBack() { web.goBack(); }

    public void clearCache(boolean includeDiskFiles) { web.clearCache(includeDiskFiles); }

    public void clearHistory() { web.clearHistory(); }

    public void clearFormData() { web.clearFormData(); }

    public void clearMatches() { web.clearMatches(); }

    public void destroy() { web.destroy(); }

    public WebSettings getSettings() { return settings; }

    public void setWebViewClient(final WebViewClient c) {
        // Only page finish, URL overriding and SSL errors reach the client, so every other
        // android.webkit page event keeps Android's default handling.
        web.setWebViewClient(c == null ? null : new android.webkit.WebViewClient() {
            public void onPageFinished(android.webkit.WebView v, String url) { c.onPageFinished(WebView.this, url); }

            public boolean shouldOverrideUrlLoading(android.webkit.WebView v, String url) {
                return c.shouldOverrideUrlLoading(WebView.this, url);
            }

            public boolean shouldOverrideUrlLoading(android.webkit.WebView v, WebResourceRequest r) {
                return c.shouldOverrideUrlLoading(WebView.this, r.getUrl() == null ? null : r.getUrl().toString());
            }

            public void onReceivedSslError(android.webkit.WebView v, android.webkit.SslErrorHandler h, android.net.http.SslError e) {
                c.onReceivedSslError(WebView.this, new SslErrorHandler(h), new SslError(e));
            }
        });
    }

    public void setWebChromeClient(final WebChromeClient c) {
        // Only alerts, confirms, custom views and file choosers are forwarded, so progress, title
        // and other chrome events never reach the client.
        web.setWebChromeClient(c == null ? null : new android.webkit.WebChromeClient() {
            public boolean onJsAlert(android.webkit.WebView v, String url, String msg, android.webkit.JsResult r) {
                return c.onJsAlert(WebView.this, url, msg, new JsResult(r));
            }

            public boolean onJsConfirm(android.webkit.WebView v, String url, String msg, android.webkit.JsResult r) {
                return c.onJsConfirm(WebView.this, url, msg, new JsResult(r));
            }

            public void onShowCustomView(View view, final android.webkit.WebChromeClient.CustomViewCallback cb) {
                c.onShowCustomView(view, cb == null ? null : new IX5WebChromeClient.CustomViewCallback() {
                    public void onCustomViewHidden() { cb.onCustomViewHidden(); }
                });
            }

            public void onHideCustomView() { c.onHideCustomView(); }

            public boolean onShowFileChooser(android.webkit.WebView v, final android.webkit.ValueCallback<Uri[]> cb,
                    final android.webkit.WebChromeClient.FileChooserParams p) {
                return c.onShowFileChooser(WebView.this, cb == null ? null : new ValueCallback<Uri[]>() {
                    public void onReceiveValue(Uri[] uris) { cb.onReceiveValue(uris); }
                }, p == null ? null : new WebChromeClient.FileChooserParams() {
                    public String[] getAcceptTypes() { return p.getAcceptTypes(); }

                    public int getMode() { return p.getMode(); }

                    public boolean isCaptureEnabled() { return p.isCaptureEnabled(); }

                    public Intent createIntent() { return p.createIntent(); }
                });
            }
        });
    }
}
