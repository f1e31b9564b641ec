/*
 * Reads the PackageInfo of the app's own package. getVersionName returns versionName, and
 * getVersionCode returns versionCode as text, so 3 becomes "3".
 */
package com.gartenix.hgy.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class VersionUtils {

    public static String getVersionName(Context context) {
        return packageInfo(context).versionName;
    }

    public static String getVersionCode(Context context) {
        return String.valueOf(packageInfo(context).versionCode);
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // The checked NameNotFoundException is rethrown unchecked, so callers need not declare
            // it.
            throw new IllegalStateException(e);
        }
    }
}
