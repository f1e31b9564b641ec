// Stand-in for the OkGo library, on top of OkHttp.
package com.lzy.okgo.cookie.store;

import android.content.Context;
import android.content.SharedPreferences;
import java.util.*;
import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * Reads the preferences on every call and has no removeCookie or removeAllCookie, unlike OkGo's
 * SPCookieStore, which keeps its cookies in memory too.
 */
public class SPCookieStore {
    private final SharedPreferences sp;

    public SPCookieStore(Context context) {
        sp = context.getSharedPreferences("okgo_cookie", Context.MODE_PRIVATE);
    }

    public synchronized List<Cookie> loadCookie(HttpUrl url) {
        List<Cookie> out = new ArrayList<>();
        for (Cookie c : read(url).values()) if (c.matches(url)) out.add(c);
        return out;
    }

    public synchronized void saveCookie(HttpUrl url, List<Cookie> cookies) {
        Map<String, Cookie> m = read(url);
        for (Cookie c : cookies) m.put(c.name() + c.domain() + c.path(), c);
        StringBuilder sb = new StringBuilder();
        for (Cookie c : m.values()) if (c.expiresAt() > System.currentTimeMillis()) sb.append(c).append('\n');
        sp.edit().putString(url.host(), sb.toString()).apply();
    }

    private Map<String, Cookie> read(HttpUrl url) {
        Map<String, Cookie> m = new LinkedHashMap<>();
        for (String line : sp.getString(url.host(), "").split("\n")) {
            Cookie c = Cookie.parse(url, line);
            if (c != null && c.expiresAt() > System.currentTimeMillis()) m.put(c.name() + c.domain() + c.path(), c);
        }
        return m;
    }
}
