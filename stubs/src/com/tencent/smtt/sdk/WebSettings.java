// Stand-in for the X5 web engine handing on to android.webkit.
package com.tencent.smtt.sdk;

/**
 * Each setter passes straight to the wrapped android.webkit settings, and the enums map onto
 * Android's by constant name.
 */
public class WebSettings {
    public static final int LOAD_DEFAULT = android.webkit.WebSettings.LOAD_DEFAULT;
    public static final int LOAD_NORMAL = android.webkit.WebSettings.LOAD_NORMAL;
    public static final int LOAD_CACHE_ELSE_NETWORK = android.webkit.WebSettings.LOAD_CACHE_ELSE_NETWORK;
    public static final int LOAD_NO_CACHE = android.webkit.WebSettings.LOAD_NO_CACHE;
    public static final int LOAD_CACHE_ONLY = android.webkit.WebSettings.LOAD_CACHE_ONLY;

    public enum LayoutAlgorithm { NORMAL, SINGLE_COLUMN, NARROW_COLUMNS }

    public enum PluginState { ON, ON_DEMAND, OFF }

    private final android.webkit.WebSettings s;

    WebSettings(android.webkit.WebSettings s) { this.s = s; }

    public void setAllowFileAccess(boolean b) { s.setAllowFileAccess(b); }
    public void setCacheMode(int mode) { s.setCacheMode(mode); }
    public void setSupportZoom(boolean b) { s.setSupportZoom(b); }
    public void setBuiltInZoomControls(boolean b) { s.setBuiltInZoomControls(b); }
    public void setUseWideViewPort(boolean b) { s.setUseWideViewPort(b); }
    public void setSupportMultipleWindows(boolean b) { s.setSupportMultipleWindows(b); }
    public void setAppCacheEnabled(boolean b) { s.setAppCacheEnabled(b); }
    public void setDatabaseEnabled(boolean b) { s.setDatabaseEnabled(b); }
    public void setDomStorageEnabled(boolean b) { s.setDomStorageEnabled(b); }
    public void setJavaScriptEnabled(boolean b) { s.setJavaScriptEnabled(b); }
    public void setGeolocationEnabled(boolean b) { s.setGeolocationEnabled(b); }
    public void setLoadWithOverviewMode(boolean b) { s.setLoadWithOverviewMode(b); }
    public void setBlockNetworkImage(boolean b) { s.setBlockNetworkImage(b); }
    public void setAppCacheMaxSize(long size) { s.setAppCacheMaxSize(size); }
    public void setJavaScriptCanOpenWindowsAutomatically(boolean b) { s.setJavaScriptCanOpenWindowsAutomatically(b); }
    public void setAppCachePath(String path) { s.setAppCachePath(path); }
    public void setDatabasePath(String path) { s.setDatabasePath(path); }
    public void setGeolocationDatabasePath(String path) { s.setGeolocationDatabasePath(path); }

    public String getDatabasePath() { return s.getDatabasePath(); }

    public void setLayoutAlgorithm(LayoutAlgorithm a) {
        s.setLayoutAlgorithm(a == null ? null : android.webkit.WebSettings.LayoutAlgorithm.valueOf(a.name()));
    }

    public void setPluginState(PluginState p) {
        s.setPluginState(p == null ? null : android.webkit.WebSettings.PluginState.valueOf(p.name()));
    }
}
