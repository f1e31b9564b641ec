/*
 * Two-button confirm dialog whose chained setters store the title, message and button labels,
 * which initView applies once when onCreate runs. Either button reports to OnCloseListener with a
 * flag telling the left button from the right one, and only the right button also dismisses.
 * showDialog and dismissDialog act only when the dialog's context, or the context it wraps, is the
 * activity AppManager reports as current.
 */
package com.gartenix.hgy.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.gartenix.hgy.R;
import com.gartenix.hgy.utils.util.AppManager;

/**
 * 有确定 取消 的公用弹框
 * 可定制标题，内容，确定取消文字
 * 确定 取消的点击事件
 */

public class CommonDialog2 extends Dialog implements View.OnClickListener {

    private Context mContext;
    /**
     * Read only in initView, so the setters must run before the dialog is first shown; later calls
     * do not update the views.
     */
    private String content, positiveName, negativeName, title;

    private TextView contentTxt, submitTxt, cancelTxt, titleTxt;

    private OnCloseListener listener;

    /**
     * This constructor leaves content and listener null, so the message is blank and clicks reach
     * no listener.
     */
    public CommonDialog2(Context context) {
        super(context);
        mContext = context;
    }

    public CommonDialog2(Context context, int themeResId, String content) {
        super(context, themeResId);
        mContext = context;
        this.content = content;
    }

    public CommonDialog2(Context context, int themeResId, String content, OnCloseListener listener) {
        super(context, themeResId);
        mContext = context;
        this.content = content;
        this.listener = listener;
    }

    protected CommonDialog2(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mContext = context;
    }

    /**
     * 设标题
     *
     * @param title
     * @return
     */
    public CommonDialog2 setTitle(String title) {
        this.title = title;
        return this;
    }

    /**
     * 确定的名字
     *
     * @param positiveName
     * @return
     */
    public CommonDialog2 setPositiveButton(String positiveName) {
        this.positiveName = positiveName;
        return this;
    }

    /**
     * 取消的名字
     *
     * @param negativeName
     * @return
     */
    public CommonDialog2 setNegativeButton(String negativeName) {
        this.negativeName = negativeName;
        return this;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_common2_dialog);
        // Outside taps do not close the dialog; the buttons are the way out.
        setCanceledOnTouchOutside(false);
        initView();
    }

    private void initView() {
        contentTxt = findViewById(R.id.tv_msg);
        titleTxt = findViewById(R.id.tv_title);
        // btn_left serves as the positive button and btn_right as the negative one.
        submitTxt = findViewById(R.id.btn_left);
        submitTxt.setOnClickListener(this);
        cancelTxt = findViewById(R.id.btn_right);
        cancelTxt.setOnClickListener(this);
        contentTxt.setText(content);
        // An empty positive label hides the left button entirely, leaving only the right one; an
        // empty negative label or title keeps the text the layout defines.
        if (!TextUtils.isEmpty(positiveName)) {
            submitTxt.setText(positiveName);
            submitTxt.setVisibility(View.VISIBLE);
        } else {
            submitTxt.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(negativeName)) {
            cancelTxt.setText(negativeName);
        }
        if (!TextUtils.isEmpty(title)) {
            titleTxt.setText(title);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_left:
                if (listener != null) {
                    // The left button does not dismiss; the listener must close the dialog if
                    // needed.
                    listener.onClick(this, true);
                }
                break;
            case R.id.btn_right:
                if (listener != null) {
                    // The listener runs before dismissal, so it still sees the dialog showing.
                    listener.onClick(this, false);
                }
                dismissDialog();
                break;
            default:
                break;
        }
    }


    public void showDialog() {
        // Dialog.getContext() can be a theme wrapper around the passed context, so when the direct
        // comparison fails the wrapped base context is compared instead; if neither matches,
        // nothing is shown.
        if (AppManager.getInstance().getCurrentActivity().equals(getContext())) {
            // The isShowing check keeps the same dialog from being shown twice.
            if (!isShowing()) {
                this.show();
            }
        } else if (getContext() instanceof ContextWrapper) {
            if (AppManager.getInstance().getCurrentActivity().equals(((ContextWrapper) getContext()).getBaseContext())) {
                if (!isShowing()) {
                    this.show();
                }
            }
        }
    }

    public void dismissDialog() {
            // Uses the same context matching as showDialog; when the owning activity is no longer
            // current, the call does nothing.
            if (AppManager.getInstance().getCurrentActivity().equals(getContext())) {
                this.dismiss();
            } else if (getContext() instanceof ContextWrapper) {
                if (AppManager.getInstance().getCurrentActivity().equals(((ContextWrapper) getContext()).getBaseContext())) {
                    this.dismiss();
                }
            }
    }

    /**
     * Receives the dialog, plus true for the left (positive) button and false for the right one.
     */
    public interface OnCloseListener {

        /*
        * dialog 对话框
        * isSuccessBtn 是否为第一个按钮
         */
        void onClick(CommonDialog2 dialog, boolean isSuccessBtn);
    }
}
