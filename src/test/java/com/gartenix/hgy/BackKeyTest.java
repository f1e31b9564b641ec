/*
 * Tests the main screen's back key and the exit dialog CommonDialog2. back() presses the key and
 * idles the looper, and text() reads a dialog label.
 */
package com.gartenix.hgy;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.gartenix.hgy.view.dialog.CommonDialog2;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class BackKeyTest extends AppTest {

    private void back() {
        // The key must be consumed, so onKeyDown is asserted true before the looper runs.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        idle(10);
    }

    private String text(CommonDialog2 d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    @Test
    public void backGoesBackThenAsksToExit() throws Exception {
        launchMain();
        // While the web view can go back, back steps back one page and no exit dialog opens.
        shadowWeb().setCanGoBack(true);
        back();
        assertEquals(1, shadowWeb().getGoBackInvocations());
        assertNull(dialog(CommonDialog2.class));
        shadowWeb().setCanGoBack(false);
        // Once history is empty, back opens the exit dialog instead, so the goBack count stays at
        // 1.
        back();
        assertEquals(1, shadowWeb().getGoBackInvocations());
        CommonDialog2 d = dialog(CommonDialog2.class);
        assertTrue(d.isShowing());
        assertEquals(app.getString(R.string.common_dialog_title), text(d, R.id.tv_title));
        assertEquals(app.getString(R.string.exit_dialog_msg), text(d, R.id.tv_msg));
        assertEquals(app.getString(R.string.exit_dialog_confirm), text(d, R.id.btn_left));
        assertEquals(View.VISIBLE, d.findViewById(R.id.btn_left).getVisibility());
        assertEquals(app.getString(R.string.exit_dialog_cancel), text(d, R.id.btn_right));
        // The right button cancels: the dialog closes and the activity is not finishing.
        d.findViewById(R.id.btn_right).performClick();
        assertFalse(d.isShowing());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void commonDialogShowsOnlyForCurrentActivity() {
        // Launching twice makes the first activity the older one, and showDialog with that older
        // activity is expected to show nothing.
        Activity older = launchMain();
        launchMain();
        CommonDialog2 stale = new CommonDialog2(older, R.style.CommonDialog, "m");
        stale.showDialog();
        assertFalse(stale.isShowing());
        // For the current activity the dialog shows. With this positive label the left button is
        // expected to be GONE.
        CommonDialog2 d = new CommonDialog2(activity, R.style.CommonDialog, "m").setPositiveButton("");
        d.showDialog();
        assertTrue(d.isShowing());
        assertEquals(View.GONE, d.findViewById(R.id.btn_left).getVisibility());
    }
}
