/*
 * Exercises the update flow against the version, description and apk named in
 * data/version.properties. It covers the prompt text, the download with its progress, the install
 * intent, a cut-off download, and the version comparison that decides whether anything is offered.
 * Tests that change that file or AppConfig.baseUrl restore them in finally, since the test server
 * and its data are shared.
 */
package com.gartenix.hgy;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.gartenix.hgy.utils.AppConfig;
import com.gartenix.hgy.utils.AppUpdater;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.StringReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UpdateTest extends AppTest {

    @Test
    public void newerVersionDownloadsAndInstalls() throws Exception {
        Properties v = new Properties();
        // Reading through a String keeps the file's UTF-8 text intact.
        // Properties.load(InputStream) would decode it as ISO-8859-1.
        v.load(new StringReader(new String(Files.readAllBytes(new File(data, "version.properties").toPath()), UTF_8)));
        grantAll();
        launchMain();
        // The prompt appears only after the background version check answers.
        waitFor(() -> dialog(Dialog.class) != null);
        Dialog d = dialog(Dialog.class);
        TextView msg = d.findViewById(R.id.dialog_message);
        assertEquals(app.getString(R.string.update_msg_prompt, v.getProperty("version"), v.getProperty("desc")), msg.getText().toString());
        // The left button starts the download. The install activity is started on the application
        // context, which is why the test reads it from shadowOf(app).
        d.findViewById(R.id.dialog_leftbtn).performClick();
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        // Once the download finishes, the progress layout stays visible at 100% and the message is
        // hidden.
        assertEquals(View.VISIBLE, d.findViewById(R.id.progress_layout).getVisibility());
        assertEquals(View.GONE, msg.getVisibility());
        assertEquals(100, ((ProgressBar) d.findViewById(R.id.progress)).getProgress());
        assertEquals("100%", ((TextView) d.findViewById(R.id.tv_progress)).getText().toString());
        // The apk is saved as Download/<app name>_<version>.apk under external storage, and it
        // must match the served apk byte for byte.
        File apk = new File(Environment.getExternalStorageDirectory(), "Download/" + app.getString(R.string.app_name) + "_" + v.getProperty("version") + ".apk");
        assertArrayEquals(Files.readAllBytes(new File(data, v.getProperty("apk")).toPath()), Files.readAllBytes(apk.toPath()));
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The install goes through a content URI of the app's own provider rather than a file URI.
        assertEquals("content", install.getData().getScheme());
        assertEquals("com.gartenix.hgy.provider", install.getData().getAuthority());
    }

    @Test
    public void interruptedDownloadIsNotInstalled() throws Exception {
        grantAll();
        launchMain();
        waitFor(() -> dialog(Dialog.class) != null);
        Dialog d = dialog(Dialog.class);
        // a server that promises 1000 bytes and closes after 10
        HttpServer cut = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        cut.createContext("/", exchange -> {
            // Declares a 1000-byte body but writes only 10 bytes, so the client sees the stream
            // end early.
            exchange.sendResponseHeaders(200, 1000);
            exchange.getResponseBody().write(new byte[10]);
            exchange.close();
        });
        cut.start();
        // Points the download at this server. baseUrl is set back and the server stopped even if
        // the wait fails.
        AppConfig.baseUrl = "http://127.0.0.1:" + cut.getAddress().getPort();
        try {
            d.findViewById(R.id.dialog_leftbtn).performClick();
            waitFor(() -> ShadowToast.getLatestToast() != null);
        } finally {
            AppConfig.baseUrl = server.url();
            cut.stop(0);
        }
        // A short download shows a retry toast, starts no install and brings the option buttons
        // back.
        assertEquals("下载失败，请重试", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(View.VISIBLE, d.findViewById(R.id.ll_option).getVisibility());
    }

    @Test
    public void onlyANewerVersionIsOffered() throws Exception {
        Path file = new File(data, "version.properties").toPath();
        byte[] old = Files.readAllBytes(file);
        try {
            // With version 1.0.0 the check triggered from the page still makes its request, but it
            // shows neither a dialog nor a toast.
            Files.write(file, new String(old, UTF_8).replaceAll("version=.*", "version=1.0.0").getBytes(UTF_8));
            launchMain();
            js("checkVersion");
            settle();
            assertTrue(requested("/API/admin/appVersion/getNewVersion"));
            assertNull(dialog(Dialog.class));
            assertNull(ShadowToast.getLatestToast());
            // Calling checkUpdate with 1 directly, rather than through the bridge, reports the
            // up-to-date case in a toast.
            new AppUpdater().checkUpdate(activity, 1);
            settle();
            assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());
            // 1.1 is newer than 1.0.0, part by part
            Files.write(file, new String(old, UTF_8).replaceAll("version=.*", "version=1.1").getBytes(UTF_8));
            js("checkVersion");
            settle();
            assertTrue(dialog(Dialog.class).isShowing());
        } finally {
            Files.write(file, old);
        }
    }
}
