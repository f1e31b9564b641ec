// Stand-in for the X5 web engine handing on to android.webkit.
package com.tencent.smtt.export.external.interfaces;

public class JsResult {
    private final android.webkit.JsResult r;

    public JsResult(android.webkit.JsResult r) { this.r = r; }

    public void confirm() { if (r != null) r.confirm(); }

    public void cancel() { if (r != null) r.cancel(); }
}
