// Stand-in for the OkGo library, on top of OkHttp.
package com.lzy.okgo.request;

import java.io.File;
import java.util.Map;
import okhttp3.*;

public class PostRequest<T> extends Request<T, PostRequest<T>> {
    public PostRequest(String url) { super(url); }

    @Override
    protected okhttp3.Request.Builder build() {
        FormBody.Builder form = new FormBody.Builder();
        MultipartBody.Builder multi = new MultipartBody.Builder().setType(MultipartBody.FORM);
        boolean hasFile = false;
        for (Map.Entry<String, Object> e : params.entrySet()) {
            if (e.getValue() instanceof File) {
                File f = (File) e.getValue();
                hasFile = true;
                // Every file part goes as application/octet-stream, whereas OkGo guesses the type
                // from the file name.
                multi.addFormDataPart(e.getKey(), f.getName(), RequestBody.create(MediaType.parse("application/octet-stream"), f));
            } else {
                form.add(e.getKey(), (String) e.getValue());
                multi.addFormDataPart(e.getKey(), (String) e.getValue());
            }
        }
        return new okhttp3.Request.Builder().url(url).post(hasFile ? multi.build() : form.build());
    }
}
