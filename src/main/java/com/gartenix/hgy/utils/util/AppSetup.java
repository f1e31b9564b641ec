package com.gartenix.hgy.utils.util;

import android.app.Application;

/**
 * Keeps the Application for the helpers of this package.
 */
public class AppSetup {
    private static Application app;

    public static void init(Application application) {
        app = application;
    }

    public static Application getApp() {
        return app;
    }
}
