// Stand-in for the X5 web engine handing on to android.webkit.
package com.tencent.smtt.export.external.interfaces;

public class SslErrorHandler {
    private final android.webkit.SslErrorHandler h;

    public SslErrorHandler(android.webkit.SslErrorHandler h) { this.h = h; }

    public void proceed() { if (h != null) h.proceed(); }

    public void cancel() { if (h != null) h.cancel(); }
}
