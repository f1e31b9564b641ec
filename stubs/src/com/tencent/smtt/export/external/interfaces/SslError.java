// Stand-in for the X5 web engine handing on to android.webkit.
package com.tencent.smtt.export.external.interfaces;

public class SslError {
    private final android.net.http.SslError e;

    public SslError(android.net.http.SslError e) { this.e = e; }

    public String getUrl() { return e == null ? null : e.getUrl(); }

    public int getPrimaryError() { return e == null ? -1 : e.getPrimaryError(); }
}
