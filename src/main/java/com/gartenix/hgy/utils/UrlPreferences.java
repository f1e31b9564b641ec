/*
 * Wraps one private SharedPreferences file named "config", cached in a static field, with typed
 * get and put helpers. The named accessors use App.getAppContext(), so they need App.onCreate to
 * have run first.
 */
package com.gartenix.hgy.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;

public class UrlPreferences {
    private static SharedPreferences prefs;

    /**
     * The first context passed creates the cached instance; later calls reuse it whatever context
     * they pass.
     */
    public static SharedPreferences getPrefs(@NonNull Context context) {
        if (prefs == null) {
            prefs = context.getSharedPreferences("config", Context.MODE_PRIVATE);
        }
        return prefs;
    }


    public static void putString(@NonNull Context context, @NonNull String key, @NonNull String value) {
        // commit writes synchronously on the calling thread and returns a success flag, which is
        // discarded here.
        getPrefs(context).edit().putString(key, value).commit();
    }

    public static String getString(@NonNull Context context, @NonNull String key, @NonNull String defaultValue) {
        return getPrefs(context).getString(key, defaultValue);
    }

    public static void putBoolean(@NonNull Context context, @NonNull String key, boolean value) {
        getPrefs(context).edit().putBoolean(key, value).commit();
    }

    public static boolean getBoolean(@NonNull Context context, @NonNull String key, boolean defaultValue) {
        return getPrefs(context).getBoolean(key, defaultValue);
    }


    public static String getUserWord() {
        return getString(App.getAppContext(), "user_word", "");
    }

    public static String getUserPassWord() {
        return getString(App.getAppContext(), "user_pass_word", "");
    }

    /**
     * Returns an empty string when no address has been saved. AppConfig.baseUrl reads this value
     * only once, when that class loads.
     */
    public static String getUrlIp() {
        return getString(App.getAppContext(), "url_ip", "");
    }
    public static void setUrlIp(String ip) {
        UrlPreferences.putString(App.getAppContext(), "url_ip",ip);
    }

    /**
     * Like the other named getters, this returns an empty string when the key is absent.
     */
    public static String getPrivacy() {
        return getString(App.getAppContext(), "privacy", "");
    }
    public static void setPrivacy(String privacy) {
        UrlPreferences.putString(App.getAppContext(), "privacy",privacy);
    }
}
