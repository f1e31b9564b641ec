/*
 * Opens the web chrome client's file chooser twice: the first pick is cancelled and the second
 * returns two file URIs in clip data. It then checks what each callback received.
 */
package com.gartenix.hgy;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FileChooserTest extends AppTest {

    @Test
    public void pickedFilesReachThePageAfterACancelledPick() throws Exception {
        grantAll();
        launchMain();
        List<Uri[]> values = new ArrayList<>();
        for (int pick = 0; pick < 2; pick++) {
            // values::add acts as the ValueCallback, and each call must start a chooser activity
            // for request code 188.
            assertTrue(shadowWeb().getWebChromeClient().onShowFileChooser(web(), values::add, null));
            IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
            assertEquals(188, started.requestCode);
            Intent result = null;
            // Only the second pick returns data. The first is a cancel with no intent.
            if (pick == 1) {
                File dir = Environment.getExternalStorageDirectory();
                ClipData clip = ClipData.newRawUri(null, Uri.fromFile(new File(dir, "a.jpg")));
                clip.addItem(new ClipData.Item(Uri.fromFile(new File(dir, "DCIM/b.jpg"))));
                result = new Intent();
                result.setClipData(clip);
            }
            shadowOf(activity).receiveResult(started.intent, pick == 1 ? Activity.RESULT_OK : Activity.RESULT_CANCELED, result);
        }
        // A cancelled pick answers its callback with null, and the later pick still reaches its
        // own callback.
        assertNull(values.get(0));
        // File URIs under external storage are expected to come back as content URIs of the app's
        // provider, with each path kept relative to the storage root, subfolders included.
        String provider = "content://com.gartenix.hgy.provider/external/";
        assertArrayEquals(new Uri[]{Uri.parse(provider + "a.jpg"), Uri.parse(provider + "DCIM/b.jpg")}, values.get(1));
    }
}
