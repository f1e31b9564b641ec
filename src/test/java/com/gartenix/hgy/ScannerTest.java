/*
 * Checks the QR-code round trip. openQRCode starts the zxing capture screen for result with
 * request code 123 and a ZxingConfig extra. Only a non-empty scan result is then passed to the
 * page through appcall.
 */
package com.gartenix.hgy;

import android.app.Activity;
import android.content.Intent;

import com.yzq.zxinglibrary.android.CaptureActivity;
import com.yzq.zxinglibrary.bean.ZxingConfig;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ScannerTest extends AppTest {

    @Test
    public void scannedCodeReachesThePage() throws Exception {
        grantAll();
        launchMain();
        js("openQRCode");
        ShadowActivity.IntentForResult scan = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(123, scan.requestCode);
        assertEquals(CaptureActivity.class.getName(), scan.intent.getComponent().getClassName());
        assertTrue(scan.intent.getSerializableExtra("zxingConfig") instanceof ZxingConfig);
        String page = shadowWeb().getLastLoadedUrl();
        // An empty code and a cancelled scan must both leave the page URL unchanged.
        shadowOf(activity).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("codedContent", ""));
        shadowOf(activity).receiveResult(scan.intent, Activity.RESULT_CANCELED, null);
        assertEquals(page, shadowWeb().getLastLoadedUrl());
        // The content " a\"b\n" is trimmed to a"b and its quote escaped before it goes into the
        // JavaScript string literal.
        shadowOf(activity).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("codedContent", " a\"b\n"));
        assertEquals("javascript:appcall(\"a\\\"b\")", shadowWeb().getLastLoadedUrl());
    }
}
