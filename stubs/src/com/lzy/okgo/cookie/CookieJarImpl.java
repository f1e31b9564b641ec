// Stand-in for the OkGo library, on top of OkHttp.
package com.lzy.okgo.cookie;

import com.lzy.okgo.cookie.store.SPCookieStore;
import java.util.List;
import okhttp3.*;

public class CookieJarImpl implements CookieJar {
    private final SPCookieStore store;

    /**
     * A null store is accepted here; OkGo's constructor throws IllegalArgumentException for it.
     */
    public CookieJarImpl(SPCookieStore store) { this.store = store; }

    @Override
    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) { store.saveCookie(url, cookies); }

    @Override
    public List<Cookie> loadForRequest(HttpUrl url) { return store.loadCookie(url); }
}
