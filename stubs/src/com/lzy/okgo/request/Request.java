// Stand-in for the OkGo library, on top of OkHttp.
package com.lzy.okgo.request;

import android.os.*;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.Response;
import java.io.*;
import java.util.*;
import okhttp3.*;
import okhttp3.Request.Builder;

@SuppressWarnings("unchecked")
public abstract class Request<T, R extends Request> {
    protected final String url;
    protected final Map<String, Object> params = new LinkedHashMap<>();
    protected Object tag;
    protected CacheMode cacheMode;
    private AbsCallback<T> cb;
    private Handler main;

    public Request(String url) { this.url = url; }

    public R tag(Object tag) { this.tag = tag; return (R) this; }
    public R params(String key, String value) { return param(key, value); }
    public R params(String key, File file) { return param(key, file); }
    public R cacheMode(CacheMode mode) { cacheMode = mode; return (R) this; }

    private R param(String key, Object value) {
        if (key != null && value != null) params.put(key, value);
        return (R) this;
    }

    protected abstract Builder build();

    public void execute(AbsCallback<T> callback) {
        cb = callback;
        main = new Handler(Looper.getMainLooper());
        cb.onStart(this);
        OkGo go = OkGo.getInstance();
        Builder b;
        try {
            b = build().tag(tag);
            for (Map.Entry<String, String> e : go.getCommonHeaders().headersMap.entrySet()) b.header(e.getKey(), e.getValue());
        } catch (RuntimeException e) {
            deliver(new Response<T>(null, e, null, null));
            return;
        }
        send(go.getOkHttpClient().newCall(b.build()), go.getRetryCount());
    }

    private void send(Call call, int retries) {
        call.enqueue(new Callback() {
            public void onFailure(Call c, IOException e) {
                if (retries > 0 && !c.isCanceled()) send(c.clone(), retries - 1);
                else deliver(new Response<T>(null, e, c, null));
            }

            public void onResponse(Call c, okhttp3.Response raw) {
                Response<T> res;
                try {
                    // Any non-2xx status becomes an error without converting the body, whereas
                    // OkGo 3 errors only on 404 and 5xx and converts the rest.
                    res = raw.isSuccessful() ? new Response<>(cb.convertResponse(raw), null, c, raw)
                            : new Response<T>(null, new IOException("HTTP " + raw.code() + " " + raw.message()), c, raw);
                } catch (Throwable t) {
                    res = new Response<>(null, t, c, raw);
                } finally {
                    if (raw.body() != null) raw.body().close();
                }
                deliver(res);
            }
        });
    }

    private void deliver(Response<T> res) {
        main.post(() -> {
            if (res.getException() == null) cb.onSuccess(res);
            else cb.onError(res);
        });
    }
}
