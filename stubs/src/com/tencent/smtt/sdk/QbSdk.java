// Stand-in for the X5 web engine handing on to android.webkit.
package com.tencent.smtt.sdk;

import android.content.Context;

public class QbSdk {
    public interface PreInitCallback {
        void onCoreInitFinished();

        void onViewInitFinished(boolean isX5);
    }

    // No X5 core here: the system web view is used.
    public static void initX5Environment(Context context, PreInitCallback cb) {
        if (cb == null) return;
        cb.onCoreInitFinished();
        cb.onViewInitFinished(false);
    }
}
