// Stand-in for the OkGo library, on top of OkHttp.
package com.lzy.okgo.cookie.store;

import android.content.Context;
import android.content.SharedPreferences;
import java.util.*;
import okhttp3.Cookie;
import okhttp3.HttpUrl;

public class SPCookieStore {
    private final SharedPreferences sp;
    private final Map<String, Map<String, Cookie>> hosts = new HashMap<>();

    public SPCookieStore(Context context) {
        sp = context.getSharedPreferences("okgo_cookie", Context.MODE_PRIVATE);
        for (Map.Entry<String, ?> e : sp.getAll().entrySet()) {
            HttpUrl url = HttpUrl.parse("https://" + e.getKey() + "/");
            for (String line : String.valueOf(e.getValue()).split("\n")) {
                Cookie c = url == null ? null : Cookie.parse(url, line);
                if (c != null) cookies(e.getKey()).put(c.name() + c.domain() + c.path(), c);
            }
        }
    }

    public synchronized void saveCookie(HttpUrl url, List<Cookie> list) {
        for (Cookie c : list) cookies(url.host()).put(c.name() + c.domain() + c.path(), c);
        prune(url.host(), true);
    }

    public synchronized List<Cookie> loadCookie(HttpUrl url) {
        prune(url.host(), false);
        List<Cookie> out = new ArrayList<>();
        for (Cookie c : cookies(url.host()).values()) if (c.matches(url)) out.add(c);
        return out;
    }

    private Map<String, Cookie> cookies(String host) {
        if (!hosts.containsKey(host)) hosts.put(host, new LinkedHashMap<>());
        return hosts.get(host);
    }

    private void prune(String host, boolean changed) {
        StringBuilder sb = new StringBuilder();
        for (Iterator<Cookie> it = cookies(host).values().iterator(); it.hasNext(); ) {
            Cookie c = it.next();
            if (c.expiresAt() <= System.currentTimeMillis()) { it.remove(); changed = true; }
            else sb.append(c).append('\n');
        }
        if (changed) sp.edit().putString(host, sb.toString()).apply();
    }
}
