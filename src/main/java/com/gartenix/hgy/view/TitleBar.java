/*
 * Toolbar subclass that sets up a single-line centered title TextView, a back-arrow navigation
 * icon, a fixed minimum height and a background color during construction. Caller views go into
 * left, center and right slots, each found by a string tag, so filling a slot first removes
 * whatever view carries that tag. The text and image setters rebuild the right slot as a new
 * TextView or ImageView. They then bind a click listener that forwards to the OnRightClick
 * callback stored by setRightClick.
 */
package com.gartenix.hgy.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartenix.hgy.R;

public class TitleBar extends Toolbar{
    private Context mContext;

    /**
     * Slot markers stored with View.setTag; findViewWithTag on these strings finds the current
     * occupant of a slot.
     */
    private static final String TAG_LEFT = "1", TAG_CENTER = "2", TAG_RIGHT = "3", TAG_BOTTOM = "4";
    /**
     * Current right-slot view, replaced on each setRightText or setRightImageView call; the click
     * forwarding, setRightClickable and setRightTextColor all act on it.
     */
    private View mDefaultRightView;

    private TextView mDefaultTextView;//默认的标题
    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleBar(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        // Needs mContext assigned first, since the title TextView reads its color through
        // mContext.
        initTitleText();

        //默认不显示title
        setTitle("");

        //设置默认返回按钮
        setNavigationIcon(ContextCompat.getDrawable(getContext(), R.drawable.ic_back));
        setPopupTheme(R.style.Theme_AppCompat_Light);

        //设置默认高度
        setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.app_title_bar_high));

        setBackgroundColor(ContextCompat.getColor(context,R.color.app_title_bg_color));
    }


    /**
     * Puts the view at the start edge; unlike the right and center setters it copies the view's
     * existing layout params, so the view must already have them.
     */
    private void setLeftView(View view) {
        View v = findViewWithTag(TAG_LEFT);
        if (v != null) removeView(v);

        Toolbar.LayoutParams params = new Toolbar.LayoutParams(view.getLayoutParams());
        params.gravity = GravityCompat.START;
        view.setLayoutParams(params);
        view.setTag(TAG_LEFT);

        addView(view);
    }

    /**
     * Places the view at the end edge with a right margin of the x24 dimension; the size comes
     * from the view's own params when present, otherwise WRAP_CONTENT for both.
     */
    public void setRightView(View view) {
        View v = findViewWithTag(TAG_RIGHT);
        if (v != null) removeView(v);

        if (view.getLayoutParams() != null) {
            Toolbar.LayoutParams params = new Toolbar.LayoutParams(view.getLayoutParams());
            params.gravity = GravityCompat.END;
            params.rightMargin = mContext.getResources().getDimensionPixelOffset(R.dimen.x24);
            view.setLayoutParams(params);
        } else {
            Toolbar.LayoutParams params = new Toolbar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = GravityCompat.END;
            params.rightMargin = mContext.getResources().getDimensionPixelOffset(R.dimen.x24);
            view.setLayoutParams(params);
        }
        // The next setRightView call uses this tag to find and remove this view, so the slot holds
        // one view at a time.
        view.setTag(TAG_RIGHT);

        addView(view);
    }

    /**
     * Centers the view with its own size params or WRAP_CONTENT, and adds no margin; once this
     * replaces the default title, setTitleText and setTitleColor still act on mDefaultTextView.
     */
    public void setCenterView(View view){
        View v = findViewWithTag(TAG_CENTER);
        if (v != null) removeView(v);

        if (view.getLayoutParams() != null) {
            Toolbar.LayoutParams params = new Toolbar.LayoutParams(view.getLayoutParams());
            params.gravity = Gravity.CENTER;
            view.setLayoutParams(params);
        }else {
            Toolbar.LayoutParams params = new Toolbar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER;
            view.setLayoutParams(params);
        }


        view.setTag(TAG_CENTER);
        addView(view);
    }

    /**
     * Builds the default title and mounts it in the center slot; called once from the constructor.
     */
    private void initTitleText() {
        TextView textView = new TextView(getContext());
        textView.setText("");
        textView.setTextColor(ContextCompat.getColor(mContext, R.color.app_title_cl));
        // getDimensionPixelSize already returns pixels, so the unit is PX to avoid scaling the
        // size a second time.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                getResources().getDimensionPixelSize(R.dimen.text_size_large_y36));
        textView.setEllipsize(TextUtils.TruncateAt.END);
        // With single line and end ellipsis, text wider than 8 ems is cut with an ellipsis at the
        // end.
        textView.setMaxEms(8);
        textView.setSingleLine();
        mDefaultTextView = textView;

        setCenterView(mDefaultTextView);
    }

    /**
     * 设置标题右边文字
     */
    public void setRightText(String rightTxt) {
        // A new TextView is built on every call; setRightView removes the previous right view by
        // its tag before adding this one.
        TextView rightTextView = new TextView(getContext());
        rightTextView.setText(rightTxt);
        rightTextView.setTextColor(ContextCompat.getColor(mContext, R.color.colorWhite));
        rightTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                getResources().getDimensionPixelSize(R.dimen.text_size_large_y30));
        rightTextView.setSingleLine();
        mDefaultRightView = rightTextView;
        setRightView(mDefaultRightView);
        // Rebinds the forwarding listener on the new view; the callback is read at click time, so
        // setRightClick may come before or after this call.
        setRightClickListener();
    }

    /**
     * 是否可点击
     * @param isClickable
     */
    public void setRightClickable(boolean isClickable){
            // Requires setRightText or setRightImageView to have run, since mDefaultRightView is
            // assigned only there.
            mDefaultRightView.setClickable(isClickable);
    }

    /**
     * 设置标题右边文字颜色
     *
     * @param color
     */
    public void setRightTextColor(int color) {
        ((TextView) mDefaultRightView).setTextColor(color);

    }


    /**
     * 设置标题右边图片
     */
    public void setRightImageView(Drawable drawable) {
        // Same replacement flow as setRightText, with an ImageView showing the drawable instead of
        // text.
        ImageView rightImageView = new ImageView(getContext());
        rightImageView.setImageDrawable(drawable);
        mDefaultRightView = rightImageView;
        setRightView(mDefaultRightView);
        setRightClickListener();
    }


    private OnRightClick onRightClick;


    private void setRightClickListener() {
        if (mDefaultRightView != null)
            mDefaultRightView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onRightClick != null) {
                        // Passes the current mDefaultRightView, which is the clicked view because
                        // each new right view gets its own listener.
                        onRightClick.onItemClick(mDefaultRightView);
                    }
                }
            });

    }
    private void setCenterClickListener() {
        if (mDefaultRightView != null)
            mDefaultRightView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onRightClick != null) {
                        onRightClick.onItemClick(mDefaultRightView);
                    }
                }
            });

    }

    /**
     * 设置标题颜色
     *
     * @param color a resolved color int
     */
    public void setTitleColor(int color) {
        // mDefaultTextView is assigned during construction, so the color still applies to it even
        // after setCenterView has put another view in the slot.
        if (mDefaultTextView != null) {
            mDefaultTextView.setTextColor(color);
        }
    }

    /*
    *设置标题内容
     */
    public void setTitleText(String content){
        if (mDefaultTextView != null) {
            mDefaultTextView.setText(content);
        }
    }

    /*
    设置点击
     */
    public void setRightClick(OnRightClick onRightClick){
        // Stores the callback that right-slot clicks forward to; passing null makes those clicks
        // do nothing.
        this.onRightClick=onRightClick;
    }

    /**
     * Receives the right-slot view when it is clicked.
     */
    public interface OnRightClick{
        void onItemClick(View view);
    }
}
