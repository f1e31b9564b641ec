package com.gartenix.hgy.utils.util;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtils {

    /**
     * Makes the folder dir and writes the bitmap to path as JPEG.
     */
    public static File saveBitmap(String dir, String path, Bitmap bitmap) throws IOException {
        new File(dir).mkdirs();
        File file = new File(path);
        FileOutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } finally {
            out.close();
        }
        return file;
    }
}
