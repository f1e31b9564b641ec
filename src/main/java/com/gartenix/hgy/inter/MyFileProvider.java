/*
 * Adds nothing to PictureFileProvider; it inherits all behaviour under its own class name.
 */
package com.gartenix.hgy.inter;

import com.luck.picture.lib.PictureFileProvider;

public class MyFileProvider extends PictureFileProvider {
}
