// Stand-in for PictureSelector.
package com.luck.picture.lib.entity;

/**
 * Keeps only the path, unlike PictureSelector's class, which also holds duration, crop and
 * compress data.
 */
public class LocalMedia {
    private final String path;

    public LocalMedia(String path) { this.path = path; }

    public String getPath() { return path; }
}
