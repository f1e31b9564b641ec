package com.gartenix.hgy;

import android.Manifest;
import android.app.Application;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.gartenix.hgy.activity.WebMainActivity;
import com.gartenix.hgy.server.AppServer;
import com.gartenix.hgy.utils.UrlPreferences;
import com.tencent.smtt.sdk.WebViewClient;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.Callable;
import java.util.stream.Stream;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app as it starts here, against the server stand-in on a copy of its data folder.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static AppServer server;
    protected static File data;
    protected Application app;
    protected ActivityController<WebMainActivity> controller;
    protected WebMainActivity activity;

    @Before
    public void setUpServer() throws Exception {
        if (server == null) {
            data = Files.createTempDirectory("server-data").toFile();
            try (Stream<Path> files = Files.list(Paths.get("stubs/server/data"))) {
                for (Path file : (Iterable<Path>) files::iterator) {
                    Files.copy(file, data.toPath().resolve(file.getFileName()), StandardCopyOption.REPLACE_EXISTING);
                }
            }
            server = new AppServer(0, data);
        }
        app = RuntimeEnvironment.getApplication();
        UrlPreferences.getPrefs(app).edit().clear().commit();
        UrlPreferences.setUrlIp(server.url());
        server.requests.clear();
        // FileProvider caches its roots statically, but each test has its own external storage here
        java.lang.reflect.Field roots = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
    }

    protected void grantAll() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /** Launches the main screen and lets it build its web view. */
    protected WebMainActivity launchMain() {
        controller = Robolectric.buildActivity(WebMainActivity.class).setup();
        activity = controller.get();
        idle(50);
        return activity;
    }

    /** The system web view inside the main screen's X5 stand-in. */
    protected WebView web() {
        return (WebView) ((ViewGroup) ((ViewGroup) activity.findViewById(R.id.web_layout)).getChildAt(0)).getChildAt(0);
    }

    protected ShadowWebView shadowWeb() {
        return shadowOf(web());
    }

    /** The page finishes loading, as the web engine would report it. */
    protected void finishPage() {
        shadowWeb().getWebViewClient().onPageFinished(web(), shadowWeb().getLastLoadedUrl());
    }

    /** Calls the JavaScript bridge as the page does. */
    protected Object js(String method, String... args) throws Exception {
        Object bridge = shadowWeb().getJavascriptInterface("AndroidWebView");
        Class<?>[] types = new Class<?>[args.length];
        java.util.Arrays.fill(types, String.class);
        Method m = bridge.getClass().getMethod(method, types);
        m.setAccessible(true);
        Object result = m.invoke(bridge, (Object[]) args);
        idle(20);
        return result;
    }

    protected void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
    }

    /** Runs the main looper until the condition holds, as answers arrive from the server. */
    protected void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("condition not reached");
    }

    /** Runs the main looper until every HTTP call has ended and its answer was handled. */
    protected void settle() throws Exception {
        okhttp3.Dispatcher d = com.lzy.okgo.OkGo.getInstance().getOkHttpClient().dispatcher();
        waitFor(() -> d.runningCallsCount() + d.queuedCallsCount() == 0);
        idle(0);
    }

    /** The newest dialog of that class that was shown, or null. */
    protected <T> T dialog(Class<T> type) {
        T found = null;
        for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            if (d.getClass() == type) {
                found = type.cast(d);
            }
        }
        return found;
    }

    protected boolean requested(String path) {
        synchronized (server.requests) {
            return server.requests.stream().anyMatch(r -> path.equals(r.get("path")));
        }
    }
}
