/*
 * Measures and clears cache folders. getFolderSize adds up file lengths recursively, and
 * getTotalCacheSize sums the internal and external caches and formats the total through
 * formatSize. deleteFolderFile deletes depth first, so each folder is already empty when its own
 * delete runs. deleteDir judges success by whether the folder still exists.
 */
package com.gartenix.hgy.utils;

import android.content.Context;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;

public class CacheUtils {

    /**
     * A path that does not exist is not a file and lists no children, so it counts as 0.
     */
    public static long getFolderSize(File file) {
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] files = file.listFiles();
        if (files != null) {
            for (File child : files) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    /**
     * Megabytes with one decimal, as "1.5M".
     */
    public static String formatSize(long size) {
        // For example, 1572864 bytes is 1572864 / 1024 / 1024 = 1.5, giving "1.5M". Zero bytes
        // gives "0.0M".
        return new BigDecimal(size / 1024.0 / 1024.0).setScale(1, RoundingMode.HALF_UP).toPlainString() + "M";
    }

    public static String getTotalCacheSize(Context context) {
        long size = getFolderSize(context.getCacheDir());
        File externalCache = context.getExternalCacheDir();
        // getExternalCacheDir returns null when external storage is unavailable, and then only the
        // internal cache is counted.
        if (externalCache != null) {
            size += getFolderSize(externalCache);
        }
        return formatSize(size);
    }

    /**
     * Deletes what the folder holds, and the folder itself when deleteThisPath.
     */
    public static void deleteFolderFile(String path, boolean deleteThisPath) {
        File file = new File(path);
        File[] files = file.listFiles();
        if (files != null) {
            // Each child is deleted with deleteThisPath true, so its subfolders are emptied before
            // File.delete is called on them.
            for (File child : files) {
                deleteFolderFile(child.getAbsolutePath(), true);
            }
        }
        if (deleteThisPath) {
            file.delete();
        }
    }

    public static boolean deleteDir(File dir) {
        deleteFolderFile(dir.getAbsolutePath(), true);
        // The delete calls' results are ignored, so success is read from whether the directory
        // still exists.
        return !dir.exists();
    }
}
