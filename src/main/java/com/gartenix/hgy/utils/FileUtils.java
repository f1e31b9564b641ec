package com.gartenix.hgy.utils;

import android.os.Environment;

import java.io.File;

public class FileUtils {

    /**
     * Makes the folders that the app writes to: Download/ and huigongyi/ on external storage.
     */
    public static void init() {
        File root = Environment.getExternalStorageDirectory();
        new File(root, "Download").mkdirs();
        new File(root, "huigongyi").mkdirs();
    }
}
