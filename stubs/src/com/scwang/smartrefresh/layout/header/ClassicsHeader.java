// Stand-in for SmartRefreshLayout.
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.view.View;
import android.widget.TextView;
import com.scwang.smartrefresh.layout.api.RefreshHeader;

public class ClassicsHeader extends TextView implements RefreshHeader {
    public ClassicsHeader(Context context) {
        super(context);
        // Fixed text only, whereas the library's header animates.
        setText("下拉刷新");
    }

    @Override public View getView() { return this; }
}
