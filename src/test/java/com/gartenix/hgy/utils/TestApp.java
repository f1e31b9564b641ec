package com.gartenix.hgy.utils;

import com.facebook.soloader.SoLoader;

/**
 * The app as Robolectric starts it: Fresco's SoLoader has no native library folder here.
 */
public class TestApp extends App {
    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        super.onCreate();
    }
}
