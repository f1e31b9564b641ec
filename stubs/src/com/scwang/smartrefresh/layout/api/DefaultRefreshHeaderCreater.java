// Stand-in for SmartRefreshLayout.
package com.scwang.smartrefresh.layout.api;

import android.content.Context;
import android.support.annotation.NonNull;

public interface DefaultRefreshHeaderCreater {
    @NonNull RefreshHeader createRefreshHeader(Context context, RefreshLayout layout);
}
