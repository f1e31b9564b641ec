/*
 * Colors and darkens the status bar. setStatusBarColor uses the platform API from Lollipop on. The
 * two dark-mode methods reach vendor-only window flags by reflection and return false when a ROM
 * lacks them, so a caller can try one after the other.
 */
package com.gartenix.hgy.utils.util;

import android.app.Activity;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;

public class StatusBarUtil {

    public static void setStatusBarColor(Activity activity, int color) {
        // Below Lollipop nothing is changed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            // The translucent flag is cleared and system-bar drawing is enabled because
            // setStatusBarColor has no visible effect otherwise.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
        }
    }

    /**
     * Dark status bar icons on MIUI; false when the ROM has no such flag.
     */
    public static boolean setMiuiStatusBarDarkMode(Activity activity, boolean darkmode) {
        try {
            Class<?> params = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            int flag = params.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE").getInt(params);
            Window window = activity.getWindow();
            // setExtraFlags takes a value and a mask of the same bit: dark mode sets the bit and
            // light mode clears it.
            window.getClass().getMethod("setExtraFlags", int.class, int.class).invoke(window, darkmode ? flag : 0, flag);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Dark status bar icons on Flyme; false when the ROM has no such flag.
     */
    public static boolean setMeizuStatusBarDarkMode(Activity activity, boolean dark) {
        try {
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            // Both fields exist only on LayoutParams of that ROM. Elsewhere getDeclaredField
            // throws and the method returns false.
            Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
            Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
            darkFlag.setAccessible(true);
            meizuFlags.setAccessible(true);
            // The flag bit is a static field, so it is read with a null target.
            int bit = darkFlag.getInt(null);
            int value = meizuFlags.getInt(lp);
            // For example, if value is 0b0100 and bit is 0b1000, dark gives 0b1100 and light
            // clears the bit back to 0b0100.
            meizuFlags.setInt(lp, dark ? value | bit : value & ~bit);
            // The edited attributes take effect only once they are set back on the window.
            activity.getWindow().setAttributes(lp);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
