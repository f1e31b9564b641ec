/*
 * Hooks BaseActivity calls from onCreate: the layout resource to inflate, then view setup and
 * event wiring, each given the saved state.
 */
package com.gartenix.hgy.inter;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

public interface InitListener {
    @LayoutRes
    int getContentView();

    void initView(@Nullable Bundle savedInstanceState);

    void initEvents(@Nullable Bundle savedInstanceState);
}
