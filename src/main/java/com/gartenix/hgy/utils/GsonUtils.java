/*
 * Provides a single shared Gson for deserializing from a JsonReader. It is created on the first
 * call.
 */
package com.gartenix.hgy.utils;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.JsonReader;

import java.lang.reflect.Type;

/**
 *
 * Gson 工具类
 */
public class GsonUtils {

    /**
     *
     * 单例实现
     */
    private static class GsonHolder {
        /**
         * The holder class is initialized only when gson() first touches it, and JVM class
         * initialization makes that creation thread-safe without locking.
         */
        private static Gson gson = new Gson();
    }

    /**
     * 获取gson
     */
    private static Gson gson() {
        return GsonHolder.gson;
    }

    public static <T> T fromJson(JsonReader json, Type typeOfT) throws JsonIOException, JsonSyntaxException {
        return gson().fromJson(json, typeOfT);
    }
}
