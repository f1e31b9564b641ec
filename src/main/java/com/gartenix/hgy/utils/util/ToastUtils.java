/*
 * Shows toasts through the Application held by AppSetup, so AppSetup.init must run before any
 * toast is shown. show() is the short variant.
 */
package com.gartenix.hgy.utils.util;

import android.widget.Toast;

public class ToastUtils {

    public static void show(String msg) {
        showShort(msg);
    }

    public static void showShort(String msg) {
        Toast.makeText(AppSetup.getApp(), msg, Toast.LENGTH_SHORT).show();
    }

    public static void showLong(String msg) {
        Toast.makeText(AppSetup.getApp(), msg, Toast.LENGTH_LONG).show();
    }
}
