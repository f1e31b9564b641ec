/*
 * Checks the privacy dialog against the protocol files in the test data folder. The dialog shows
 * the policy text until it is agreed, stores the agreement, and appears again once protocol.ver
 * changes. Disagreeing exits the app, and nothing is shown when the protocol answer lacks code 1.
 * Every file a test changes is restored in finally, because the data folder is shared.
 */
package com.gartenix.hgy;

import android.webkit.WebView;

import com.gartenix.hgy.utils.UrlPreferences;
import com.gartenix.hgy.view.dialog.PrivacyDialog;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PrivacyTest extends AppTest {

    /**
     * Launches the main screen, lets pending work settle, and returns the current PrivacyDialog,
     * which is null when none was made.
     */
    private PrivacyDialog shown() throws Exception {
        launchMain();
        settle();
        return dialog(PrivacyDialog.class);
    }

    @Test
    public void newVersionShowsPolicyUntilAgreed() throws Exception {
        PrivacyDialog d = shown();
        assertTrue(d.isShowing());
        WebView page = d.findViewById(R.id.mX5WebView);
        String text = new String(Files.readAllBytes(new File(data, "protocol.html").toPath()), UTF_8);
        // The policy page must be loaded with data that contains protocol.html's full text.
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains(text));
        d.findViewById(R.id.btn_agree).performClick();
        assertFalse(d.isShowing());
        assertFalse(activity.isFinishing());
        assertEquals("1", UrlPreferences.getPrivacy());
        // Relaunching with the same version returns the same dialog object, which is no longer
        // showing.
        assertSame(d, shown());
        Path ver = new File(data, "protocol.ver").toPath();
        byte[] old = Files.readAllBytes(ver);
        try {
            // A different version value makes the dialog show again even though it was agreed.
            Files.write(ver, "2".getBytes(UTF_8));
            assertTrue(shown().isShowing());
        } finally {
            Files.write(ver, old);
        }
    }

    @Test
    public void disagreeExitsApp() throws Exception {
        PrivacyDialog d = shown();
        d.findViewById(R.id.tv_not_agree).performClick();
        assertFalse(d.isShowing());
        assertTrue(activity.isFinishing());
        // Disagreeing stores an empty string, not "1".
        assertEquals("", UrlPreferences.getPrivacy());
    }

    @Test
    public void answerWithoutCodeOneShowsNothing() throws Exception {
        File html = new File(data, "protocol.html"), away = new File(data, "protocol.away");
        // Moving protocol.html away is expected to make the protocol answer lack code 1. The
        // request is still made, but no dialog appears.
        assertTrue(html.renameTo(away));
        try {
            assertNull(shown());
            assertTrue(requested("/protocol.json"));
        } finally {
            assertTrue(away.renameTo(html));
        }
    }
}
