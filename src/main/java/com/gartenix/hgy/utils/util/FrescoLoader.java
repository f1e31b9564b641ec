/*
 * Loads a drawable resource or a URL into a Fresco view. Both entry points build an image request
 * that decodes at the given width and height, and then replace the view's controller.
 */
package com.gartenix.hgy.utils.util;

import android.net.Uri;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

/**
 * Sets a view's image request, resized to the given size.
 */
public class FrescoLoader {

    public static void loadResourceImage(SimpleDraweeView view, int resId, int width, int height) {
        load(view, ImageRequestBuilder.newBuilderWithResourceId(resId), width, height);
    }

    public static void loadImage(SimpleDraweeView view, String url, int width, int height) {
        load(view, ImageRequestBuilder.newBuilderWithSource(Uri.parse(url)), width, height);
    }

    private static void load(SimpleDraweeView view, ImageRequestBuilder builder, int width, int height) {
        // Passing the view's old controller lets Fresco reuse it instead of building a new one for
        // each load.
        view.setController(Fresco.newDraweeControllerBuilder()
                .setImageRequest(builder.setResizeOptions(new ResizeOptions(width, height)).build())
                .setOldController(view.getController())
                .build());
    }
}
