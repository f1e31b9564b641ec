/*
 * Covers the main activity's start-up outcomes. With permissions and a network, it loads the login
 * page from the test server, shows and then hides a loading dialog, reports a location failure and
 * asks for a newer version. Without a network, it shows the status view's error state and loads
 * nothing. When every permission is denied, it shows a prompt listing the denied permissions. The
 * first test also checks that only the server's own URLs stay inside the web view, while other
 * links go to an outside viewer.
 */
package com.gartenix.hgy;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gartenix.hgy.utils.AppConfig;
import com.gartenix.hgy.view.dialog.LoadingDialog;
import com.yanzhenjie.permission.PermissionActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainScreenTest extends AppTest {

    @Test
    public void grantedLoadsHomePageLocatesAndChecksUpdate() throws Exception {
        grantAll();
        launchMain();
        assertEquals(server.url() + "/h5/#/login/", shadowWeb().getLastLoadedUrl());
        // The base URL must equal the test server's so that later requests, such as the version
        // check, reach it.
        assertEquals(server.url(), AppConfig.baseUrl);
        LoadingDialog loading = dialog(LoadingDialog.class);
        assertTrue(loading.isShowing());
        finishPage();
        assertFalse(loading.isShowing());
        // No last known location is set in this test, so setLocation answers code "0" with a
        // failure message.
        assertEquals("{\"code\":\"0\",\"msg\":\"获取经纬度失败\"}", js("setLocation"));
        // The update check runs in the background, so the test waits until the server has seen its
        // request.
        waitFor(() -> requested("/API/admin/appVersion/getNewVersion"));
        // links stay in the web view, and its bridge, only on the server's own pages
        assertFalse(shadowWeb().getWebViewClient().shouldOverrideUrlLoading(web(), server.url() + "/h5/#/news"));
        assertTrue(shadowWeb().getWebViewClient().shouldOverrideUrlLoading(web(), "https://outside.example/page"));
        Intent outside = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        assertEquals("https://outside.example/page", outside.getDataString());
    }

    @Test
    public void withoutNetworkShowsErrorState() {
        grantAll();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app treat the device as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        launchMain();
        ViewGroup status = activity.findViewById(R.id.status_view);
        // The status view's last child is expected to be the error state. Its first child, the
        // content, must be gone.
        View state = status.getChildAt(status.getChildCount() - 1);
        assertEquals(app.getString(R.string.status_error), ((TextView) state).getText().toString());
        assertEquals(View.GONE, status.getChildAt(0).getVisibility());
        assertFalse(dialog(LoadingDialog.class).isShowing());
        assertEquals(null, shadowWeb().getLastLoadedUrl());
    }

    @Test
    public void alwaysDeniedShowsPermissionSetting() {
        // Without grantAll the launch starts the permission library's activity. That activity is
        // built from the request intent and given an all-denied result.
        launchMain();
        Intent request = shadowOf(activity).getNextStartedActivity();
        Activity permissionActivity = Robolectric.buildActivity(PermissionActivity.class, request).setup().get();
        String[] permissions = request.getStringArrayExtra("KEY_INPUT_PERMISSIONS");
        int[] results = new int[permissions.length];
        java.util.Arrays.fill(results, PackageManager.PERMISSION_DENIED);
        permissionActivity.onRequestPermissionsResult(1, permissions, results);
        // Gives the library time to deliver its denied callback before the latest dialog is read.
        idle(300);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertTrue(shadowOf(dialog).getMessage().toString().startsWith("以下权限已被拒绝"));
    }
}
