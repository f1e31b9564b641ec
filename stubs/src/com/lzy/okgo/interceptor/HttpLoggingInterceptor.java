// Stand-in for the OkGo library, on top of OkHttp.
package com.lzy.okgo.interceptor;

import java.io.IOException;
import java.util.logging.Logger;
import okhttp3.*;
import okio.Buffer;

public class HttpLoggingInterceptor implements Interceptor {
    public enum Level { NONE, BASIC, HEADERS, BODY }

    private final Logger logger;
    private volatile Level printLevel = Level.NONE;
    private volatile java.util.logging.Level colorLevel = java.util.logging.Level.INFO;

    public HttpLoggingInterceptor(String tag) { logger = Logger.getLogger(tag); }

    public void setPrintLevel(Level level) { printLevel = level; }

    public void setColorLevel(java.util.logging.Level level) { colorLevel = level; }

    private void log(Object msg) { logger.log(colorLevel, String.valueOf(msg)); }

    private static boolean text(MediaType t) {
        return t == null || t.toString().matches("(?is)text/.*|.*(json|xml|html|urlencoded|javascript).*");
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request req = chain.request();
        int level = printLevel.ordinal();
        if (level == 0) return chain.proceed(req);
        RequestBody rb = req.body();
        log("--> " + req.method() + ' ' + req.url());
        if (level > 1) log(req.headers());
        if (level > 2 && rb != null && text(rb.contentType())) {
            Buffer buf = new Buffer();
            rb.writeTo(buf);
            log(buf.readUtf8());
        }
        Response res = chain.proceed(req);
        log("<-- " + res.code() + ' ' + res.message() + ' ' + res.request().url());
        if (level > 1) log(res.headers());
        // Only the first 1 MiB of a text body is logged here.
        if (level > 2 && res.body() != null && text(res.body().contentType())) log(res.peekBody(1 << 20).string());
        return res;
    }
}
