// Stand-in for the OkGo library, on top of OkHttp.
package com.lzy.okgo;

import android.app.Application;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.request.*;
import java.util.*;
import okhttp3.*;

public class OkGo {
    private static final OkGo INSTANCE = new OkGo();
    private final HttpHeaders commonHeaders = new HttpHeaders();
    private Application context;
    private OkHttpClient client;
    private int retryCount = 3;
    private CacheMode cacheMode = CacheMode.NO_CACHE;
    private long cacheTime = -1;

    public static OkGo getInstance() { return INSTANCE; }
    public static <T> GetRequest<T> get(String url) { return new GetRequest<>(url); }
    public static <T> PostRequest<T> post(String url) { return new PostRequest<>(url); }

    public OkGo init(Application app) { context = app; return this; }
    public OkGo setOkHttpClient(OkHttpClient client) { this.client = client; return this; }

    public synchronized OkHttpClient getOkHttpClient() {
        if (client == null) client = new OkHttpClient();
        return client;
    }

    public OkGo addCommonHeaders(HttpHeaders headers) { commonHeaders.put(headers); return this; }
    public HttpHeaders getCommonHeaders() { return commonHeaders; }
    public OkGo setRetryCount(int count) { retryCount = Math.max(0, count); return this; }
    public int getRetryCount() { return retryCount; }
    /**
     * The cache mode and time are only stored and no request reads them, so nothing is cached,
     * unlike OkGo, which applies them to requests.
     */
    public OkGo setCacheMode(CacheMode mode) { cacheMode = mode; return this; }
    public OkGo setCacheTime(long time) { cacheTime = time; return this; }

    public void cancelTag(Object tag) {
        List<Call> calls = new ArrayList<>(getOkHttpClient().dispatcher().queuedCalls());
        calls.addAll(getOkHttpClient().dispatcher().runningCalls());
        for (Call c : calls) if (tag != null && tag.equals(c.request().tag())) c.cancel();
    }
}
