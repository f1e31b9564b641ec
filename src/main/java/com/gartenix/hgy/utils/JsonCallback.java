/*
 * OkGo callback that parses the response body with GsonUtils into the subclass's type argument. It
 * also adapts OkGo's Response to two abstract callbacks. Success passes the parsed body together
 * with the raw call and response. Failure passes a message, a code and a RequestError that says
 * whether the server, the network or the parsing failed.
 */
package com.gartenix.hgy.utils;

import com.google.gson.stream.JsonReader;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Call;

/**
 * OkGo callback that turns the body into T, the type argument of the subclass.
 */
public abstract class JsonCallback<T> extends AbsCallback<T> {

    @Override
    public T convertResponse(okhttp3.Response response) throws Throwable {
        // This works only when the runtime class extends JsonCallback directly with a concrete
        // argument. For example, new JsonCallback<HttpBean<UpdateVersionBean>>(){} yields
        // HttpBean<UpdateVersionBean>. A raw subclass fails the ParameterizedType cast.
        Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        return GsonUtils.fromJson(new JsonReader(response.body().charStream()), type);
    }

    @Override
    public void onSuccess(Response<T> response) {
        onSuccess(response.body(), response.getRawCall(), response.getRawResponse());
    }

    @Override
    public void onError(Response<T> response) {
        super.onError(response);
        okhttp3.Response raw = response.getRawResponse();
        Throwable e = response.getException();
        // A raw response outside 2xx becomes SERVER, with the HTTP message and the status code as
        // text, for example "404". Otherwise an IOException becomes NETWORK, and anything else, a
        // null exception included, becomes PARSE with an empty code.
        if (raw != null && !raw.isSuccessful()) {
            onError(raw.message(), String.valueOf(raw.code()), RequestError.SERVER);
        } else {
            onError(e == null ? null : e.getMessage(), "", e instanceof IOException ? RequestError.NETWORK : RequestError.PARSE);
        }
    }

    public abstract void onSuccess(T t, Call call, okhttp3.Response response);

    protected abstract void onError(String errMsg, String errCode, RequestError error);
}
