// Stand-in for PictureSelector.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import com.luck.picture.lib.entity.LocalMedia;
import java.util.ArrayList;
import java.util.List;

public class PictureSelector {
    private final Activity activity;

    private PictureSelector(Activity activity) { this.activity = activity; }

    public static PictureSelector create(Activity activity) { return new PictureSelector(activity); }

    /**
     * Opens Android's multi-select image picker instead of PictureSelector's own gallery activity.
     */
    public void forResult(int requestCode) {
        Intent i = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        i.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        activity.startActivityForResult(i, requestCode);
    }

    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<LocalMedia> list = new ArrayList<>();
        if (data == null) return list;
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) add(list, clip.getItemAt(i).getUri());
        } else {
            add(list, data.getData());
        }
        return list;
    }

    private static void add(List<LocalMedia> list, Uri uri) {
        if (uri != null) list.add(new LocalMedia(uri.getPath()));
    }
}
