/*
 * A FrameLayout that hides every child it holds and shows one centered state view in their place.
 * The state view is a spinner for loading, or a text for empty or error. stateView holds the
 * current state view so the next call can replace it.
 */
package com.ttsx.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.gartenix.hgy.R;

/**
 * Shows the content it holds, or in its place one state: loading, empty or error.
 */
public class MultipleStatusView extends FrameLayout {
    private View stateView;

    public MultipleStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void showLoading() {
        showState(new ProgressBar(getContext()));
    }

    public void showEmpty() {
        showState(stateText(R.string.status_empty));
    }

    public void showError() {
        showState(stateText(R.string.status_error));
    }

    private TextView stateText(int textId) {
        TextView textView = new TextView(getContext());
        textView.setText(textId);
        return textView;
    }

    private void showState(View view) {
        // The old state view is removed before the loop, so the loop hides only content. The new
        // one is added after the loop, so it stays visible.
        removeView(stateView);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(GONE);
        }
        stateView = view;
        addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }
}
