// Stand-in for the OkGo library, on top of OkHttp.
package com.lzy.okgo.interceptor;

import java.io.IOException;
import java.nio.charset.Charset;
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
        return t == null || t.type().equals("text") || t.subtype().matches("(?i).*(json|xml|html|urlencoded|javascript).*");
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request req = chain.request();
        Level level = printLevel;
        if (level == Level.NONE || level == null) return chain.proceed(req);
        boolean headers = level != Level.BASIC, bodies = level == Level.BODY;
        RequestBody rb = req.body();
        log("--> " + req.method() + ' ' + req.url());
        if (headers) log(req.headers());
        if (bodies && rb != null && text(rb.contentType())) {
            Buffer buf = new Buffer();
            rb.writeTo(buf);
            log(buf.readString(Charset.forName("UTF-8")));
        }
        Response res;
        try {
            res = chain.proceed(req);
        } catch (IOException e) {
            log("<-- HTTP FAILED: " + e);
            throw e;
        }
        log("<-- " + res.code() + ' ' + res.message() + ' ' + res.request().url());
        if (headers) log(res.headers());
        if (bodies && res.body() != null && text(res.body().contentType())) log(res.peekBody(1 << 20).string());
        return res;
    }
}
