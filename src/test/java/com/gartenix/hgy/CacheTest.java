/*
 * Checks the bridge's cache-size report and its clear call against real files under the app's data
 * directory. Each of seven folders gets a 512 KiB file, and one 1 MiB file in shared_prefs lies
 * outside them and must survive the clear.
 */
package com.gartenix.hgy;

import org.junit.Test;

import java.io.File;
import java.io.RandomAccessFile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class CacheTest extends AppTest {

    @Test
    public void sizesAndClearsTheCacheFolders() throws Exception {
        grantAll();
        launchMain();
        File root = app.getFilesDir().getParentFile();
        String[] folders = {"cache", "app_webview", "app_appcache", "app_databases", "app_geolocation", "files", "databases"};
        for (String folder : folders) {
            file(root, folder + "/d/f.bin", 512 * 1024);
        }
        File other = file(root, "shared_prefs/other.bin", 1024 * 1024);
        // 7 × 512 KiB = 3.5 MiB, reported as "3.5M". The shared_prefs file is not counted.
        assertEquals("3.5M", js("getCacheSize"));
        js("clearCache");
        for (String folder : folders) {
            assertFalse(folder, new File(root, folder + "/d").exists());
        }
        assertTrue(other.exists());
        // After clearing, the new size is pushed to the page through cacheSizeCallback.
        assertEquals("javascript:cacheSizeCallback('0.0M')", shadowWeb().getLastLoadedUrl());
    }

    /**
     * Creates parent folders, then gives the file its length through setLength without writing any
     * content.
     */
    private File file(File root, String path, long size) throws Exception {
        File file = new File(root, path);
        file.getParentFile().mkdirs();
        try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            out.setLength(size);
        }
        return file;
    }
}
