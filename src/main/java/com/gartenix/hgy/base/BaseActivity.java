/*
 * Base for the app's activities: onCreate is final and runs a fixed order of hooks from
 * InitListener and this class, so subclasses set themselves up through initBeforeContent,
 * getContentView, initView, initEvents, initData and getToolbarTitle instead of overriding it.
 * Each instance registers with AppManager on create and leaves it on destroy, where OkGo requests
 * tagged with it are cancelled and ButterKnife bindings released. Shared helpers show loading,
 * empty and error states through an optional status_view and fill a toolbar found by id. They also
 * hide the soft keyboard on a touch outside listed areas when an EditText with a listed id holds
 * focus.
 */
package com.gartenix.hgy.base;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.gartenix.hgy.R;
import com.gartenix.hgy.inter.InitListener;
import com.gartenix.hgy.utils.util.AppManager;
import com.gartenix.hgy.utils.util.KeyboardUtils;
import com.gartenix.hgy.utils.util.StatusBarUtil;
import com.lzy.okgo.OkGo;
import com.ttsx.common.MultipleStatusView;

/**
 * Activity的基类
 */

public abstract class BaseActivity extends AppCompatActivity implements InitListener {
    private Unbinder unbinder;                                      //note: ButterKnife动态注入view
    /**
     * Looked up by id only after initView, so it is null during initView, and it stays null in
     * layouts without status_view; the show methods then do nothing.
     */
    private MultipleStatusView statusView;                          //note: 加载状态控制，包括加载中、加载失败等


    /**
     * Set to this before any hook runs and cleared in onDestroy, so it is non-null only between
     * those two points.
     */
    protected AppCompatActivity mContext;
    protected boolean hasTranslucentStatusBar;                      //是否支持透明状态栏

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before any subclass hook runs; onDestroy removes it again.
        AppManager.getInstance().addActivity(this);
        attachActivity(savedInstanceState);

        // The only hook that runs before setContentView, the place for calls the platform requires
        // before the layout is set.
        initBeforeContent();
        setContentView(getContentView());

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            StatusBarUtil.setStatusBarColor(BaseActivity.this, ContextCompat.getColor(BaseActivity.this, R.color.status_bg_color));
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // On API 23 and above this asks for dark status bar icons, and it replaces any other
            // system UI flags already set on the decor view.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        // When the vendor-specific dark-mode call returns true, the first child of the content
        // frame gets fitsSystemWindows so its content is kept clear of the status bar.
        hasTranslucentStatusBar = StatusBarUtil.setMiuiStatusBarDarkMode(BaseActivity.this, true);
        if (hasTranslucentStatusBar) {
            ViewGroup contentView = getWindow().getDecorView().findViewById(android.R.id.content);
            View childView = contentView.getChildAt(0);
            if (childView != null) {
                childView.setFitsSystemWindows(true);
            }

        }
        StatusBarUtil.setMeizuStatusBarDarkMode(BaseActivity.this, true);

        // Binds after setContentView so the annotated views exist, and before initView so
        // subclasses can use them there.
        unbinder = ButterKnife.bind(this);

        initView(savedInstanceState);
        // Because this runs after initView, showLoading, showEmpty and showError called from
        // initView find statusView null and do nothing.
        initStatusView(); // 初始化多种状态View
        // A null title from the default getToolbarTitle still reaches setToolbarTitle.
        setToolbarTitle(getToolbarTitle());
        initEvents(savedInstanceState);
        initData(savedInstanceState);
    }
    //--------------------------------init start-------------------------
    private void attachActivity(Bundle savedInstanceState) {
        this.mContext = this;
    }

    private void initStatusView() {
        statusView = findViewById(R.id.status_view);
    }


    @Override
    public void setContentView(@LayoutRes int layoutId) {
        super.setContentView(layoutId);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The menu key is consumed here, so neither the activity nor its views receive it.
        if (event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }



    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }


    @Override
    protected void onDestroy() {
        // Cancels OkGo requests tagged with this activity before it leaves AppManager and its
        // bindings are dropped.
        OkGo.getInstance().cancelTag(this);
        this.mContext = null;
        AppManager.getInstance().removeActivity(this);
        super.onDestroy();
        unbinder.unbind();
    }
    //--------------------------------override methods end-------------------------

    //--------------------------------common methods start-------------------------
    public void setToolbarTitle(String title) {
        // Every part is looked up by id and each is optional: without id_toolbar the title text is
        // still set, but no action bar or back handler is installed; the method can be called
        // again later to change the title.
        Toolbar toolbar = findViewById(R.id.id_toolbar);
        TextView textViewTitle = findViewById(R.id.toolber_title);
        LinearLayout linearLayOut = findViewById(R.id.layout_back);

        if (textViewTitle != null) {
            textViewTitle.setText(title);
        }
        if (toolbar != null) {
            // Clears the toolbar's own title so only the toolber_title TextView shows text.
            toolbar.setTitle("");
            setSupportActionBar(toolbar);
            if (linearLayOut != null) {
                // The back layout routes to goBack, which subclasses can override; the hardware
                // back key in onKeyDown calls finish directly instead.
                linearLayOut.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        goBack();
                    }
                });
            }
        }
    }

    protected void goBack(){
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first event of a held back key finishes the activity; repeats, with a count
        // above 0, go to super.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            System.gc();
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 显示加载
     */
    public final void showLoading() {
        if (statusView != null) {
            statusView.showLoading();
        }
    }

    /**
     * 显示没有内容
     */
    public final void showEmpty() {
        if (statusView != null) {
            statusView.showEmpty();
        }
    }

    /**
     * 显示错误
     */
    public final void showError() {
        if (statusView != null) {
            statusView.showError();
        }
    }



    /**
     * 当View的id与指定id之一相同时，清除其焦点
     */
    public void clearFocusIfMatch(View v, int... ids) {
        // Does nothing for a null view or a null or empty id list, and stops at the first matching
        // id.
        if (v == null || ids == null || ids.length <= 0) {
            return;
        }
        for (int id : ids) {
            if (v.getId() == id) {
                v.clearFocus();
                break;
            }
        }
    }

    /**
     * 是否为指定id的EditText
     */
    public boolean isEditTextWithId(View v, int... ids) {
        // A null view or one that is not an EditText fails instanceof and gives false.
        if (v instanceof EditText) {
            EditText et = (EditText) v;
            for (int id : ids) {
                if (et.getId() == id) {
                    return true;
                }
            }
            return false;
        } else {
            return false;
        }
    }


    /**
     * 是否点击在指定view内
     */
    public boolean isTouchInsideViews(View[] views, MotionEvent ev) {
        if (views == null || views.length == 0) {
            return false;
        }

        int[] coords = new int[2];
        for (View view : views) {
            view.getLocationOnScreen(coords);
            final int absLeft = coords[0];
            final int absTop = coords[1];
            // Raw screen coordinates are compared with the view's screen bounds using strict
            // inequalities; e.g. a view at (100, 200) sized 50x40 matches x strictly between 100
            // and 150 and y strictly between 200 and 240, so a touch exactly on an edge counts as
            // outside.
            if (ev.getRawX() > absLeft
                    && ev.getRawX() < absLeft + view.getWidth()
                    && ev.getRawY() > absTop
                    && ev.getRawY() < absTop + view.getHeight()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 是否点击在指定id的view内
     */
    public boolean isTouchInsideViewIds(int[] ids, MotionEvent ev) {
        if (ids == null || ids.length == 0) {
            return false;
        }

        int[] coords = new int[2];
        for (int id : ids) {
            View view = findViewById(id);
            // Ids with no view in the current layout are skipped.
            if (view != null) {
                view.getLocationOnScreen(coords);
                final int absLeft = coords[0];
                final int absTop = coords[1];
                if (ev.getRawX() > absLeft
                        && ev.getRawX() < absLeft + view.getWidth()
                        && ev.getRawY() > absTop
                        && ev.getRawY() < absTop + view.getHeight()) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN is examined; every event, this one included, is still dispatched
        // normally at the end.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (isTouchInsideViews(getIgnoredTouchViews(), event)) {
                return super.dispatchTouchEvent(event);
            } else if (isTouchInsideViewIds(getIgnoredTouchIds(), event)) {
                return super.dispatchTouchEvent(event);
            } else if (getIgnoredTouchIds() == null || getIgnoredTouchIds().length == 0) {
                return super.dispatchTouchEvent(event);
            } else {
                View v = getCurrentFocus();
                // Example: ignored ids {A}, focus in the EditText with id A, tap elsewhere: the
                // keyboard is hidden and focus cleared; with focus in an EditText of another id
                // nothing happens.
                if (isEditTextWithId(v, getIgnoredTouchIds())) {
                    KeyboardUtils.hideSoftInput(this);
                    clearFocusIfMatch(v, getIgnoredTouchIds());
                }

            }
        }

        return super.dispatchTouchEvent(event);
    }

    //--------------------------------common methods end-------------------------

    //--------------------------------abstract methods start-------------------------

    @Nullable
    protected String getToolbarTitle() {
        // Returning null leaves the toolbar title TextView blank.
        return null;
    }

    protected abstract void initData(@Nullable Bundle savedInstanceState);

    protected void initBeforeContent() {

    }

    //--------------------------------abstract methods end-------------------------

    //--------------------------------virtual methods start-------------------------

    /**
     * @return 需要忽略Touch区域id
     */
    public int[] getIgnoredTouchIds() {
        // Null or an empty array turns off keyboard hiding in dispatchTouchEvent; the same ids
        // serve both as touch areas left alone and as the EditTexts whose focus is cleared.
        return null;
    }

    /**
     * note: 虚拟方法
     *
     * @return 需要忽略Touch区域view
     */
    public View[] getIgnoredTouchViews() {
        // Views a touch may hit without hiding the keyboard; null means none.
        return null;
    }

}
