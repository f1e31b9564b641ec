package com.gartenix.hgy;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.gartenix.hgy.activity.WebMainActivity;
import com.gartenix.hgy.server.AppServer;
import com.gartenix.hgy.utils.UrlPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app under Robolectric, its host here: the server stand-in, the url_ip setting pointed at
 * it, then the main screen. The host's part: the user grants the permissions and the web engine reports
 * the page loaded. Prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {

    @Test
    public void run() throws Exception {
        // The port comes from the "port" system property (for example -Dport=8080) and is 0 when
        // it is unset or not a number.
        AppServer server = new AppServer(Integer.getInteger("port", 0), new File("stubs/server/data"));
        Application app = RuntimeEnvironment.getApplication();
        UrlPreferences.setUrlIp(server.url());
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION);
        WebMainActivity activity = Robolectric.buildActivity(WebMainActivity.class).setup().get();
        // Each of the 100 rounds advances the main looper 20 ms and also sleeps 20 ms of real
        // time. That gives about two seconds of each, so server answers from other threads can
        // post back to the looper.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        // The system WebView sits two levels down: it is the first child of web_layout's first
        // child. AppTest.web() follows the same path.
        WebView web = (WebView) ((ViewGroup) ((ViewGroup) activity.findViewById(R.id.web_layout)).getChildAt(0)).getChildAt(0);
        String url = shadowOf(web).getLastLoadedUrl();
        // The shadow web view only records the URL, so onPageFinished is called here by hand with
        // that URL.
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        System.out.println("Web view loads: " + url);
        // The shown-dialog list keeps dialogs that were later dismissed, so only those still
        // showing are printed.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                StringBuilder texts = new StringBuilder();
                collectTexts(dialog.getWindow().getDecorView(), texts);
                System.out.println("Dialog " + dialog.getClass().getSimpleName() + ":" + texts);
            }
        }
        server.stop();
    }

    /**
     * Walks the view tree depth first and appends each visible TextView, buttons included, as "
     * [text]". For example, a title "Update" and a button "OK" give " [Update] [OK]". Only a
     * TextView's own visibility is checked, so children of a hidden group are still read.
     */
    private static void collectTexts(View view, StringBuilder texts) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            texts.append(" [").append(((TextView) view).getText()).append(']');
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
