// Stand-in for the OkGo library, on top of OkHttp.
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.Request;

/**
 * No onFinish, onCacheSuccess or progress hooks here, unlike OkGo's AbsCallback.
 */
public abstract class AbsCallback<T> {
    public void onStart(Request<T, ? extends Request> request) {}

    public abstract void onSuccess(Response<T> response);

    public void onError(Response<T> response) {
        if (response.getException() != null) response.getException().printStackTrace();
    }


    public abstract T convertResponse(okhttp3.Response response) throws Throwable;
}
