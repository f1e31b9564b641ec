/*
 * Draws one dot view per ViewPager page inside this LinearLayout, animating the selected page's
 * dot in and the previously selected one out. Sizes, margin, drawables, animators, orientation and
 * gravity come from the CircleIndicator styleable, with 5dp and bundled resource defaults filled
 * in by initAttrs. setViewPager builds the dots and listens for page changes; the caller registers
 * getDataSetObserver on the adapter so the dots are rebuilt when the page count changes, since the
 * class never registers it itself. lastPosition and the two shared animators link successive
 * page-change calls, and applySkin swaps the selected-dot drawable when the skin changes.
 */
package com.gartenix.hgy.skin;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;

import com.gartenix.hgy.R;

import skin.support.widget.SkinCompatHelper;

import static me.relex.circleindicator.R.styleable.*;
import skin.support.widget.SkinCompatSupportable;

import skin.support.content.res.SkinCompatResources;

public class MyCircleIndicator extends LinearLayout implements SkinCompatSupportable {
    private Drawable indicatorBackground;
    private Animator animatorIn;
    private Animator animatorOut;
    private Animator immediateAnimatorOut;
    private Animator immediateAnimatorIn;
    /**
     * -1 means unset; initAttrs replaces any negative size or margin with 5dp.
     */
    private int indicatorMargin = -1;
    private int indicatorWidth = -1;
    private int indicatorHeight = -1;
    private int animatorResId = R.animator.scale_with_alpha;
    private int animatorOutResId = 0;
    private int indicatorBackgroundResId = R.drawable.white_radius;
    private int indicatorUnselectedBackgroundResId = R.drawable.white_radius;
    private ViewPager viewPager;
    /**
     * Index of the dot currently shown as selected, or -1 when none is, which makes onPageSelected
     * skip the out animation.
     */
    private int lastPosition = -1;
    /**
     * Resource id of ci_drawable kept for applySkin; 0 leaves skinning off.
     */
    private int skinResId = 0;

    public MyCircleIndicator(Context context) {
        super(context);
        initDefaults(context, null);
    }

    public MyCircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDefaults(context, attrs);
    }

    public MyCircleIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDefaults(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public MyCircleIndicator(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initDefaults(context, attrs);
    }

    private void initDefaults(Context context, AttributeSet attrs) {
        readAttributes(context, attrs);
        initAttrs(context);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        // With no XML attributes, orientation and gravity keep LinearLayout's defaults and
        // applySkin is not run here.
        if (attrs == null) {
            return;
        }

        // Attributes are read by the CircleIndicator styleable's own index constants.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, CircleIndicator);
        indicatorWidth = typedArray.getDimensionPixelSize(CircleIndicator_ci_width, -1);
        indicatorHeight = typedArray.getDimensionPixelSize(CircleIndicator_ci_height, -1);
        indicatorMargin = typedArray.getDimensionPixelSize(CircleIndicator_ci_margin, -1);
        animatorResId = typedArray.getResourceId(CircleIndicator_ci_animator, R.animator.scale_with_alpha);
        animatorOutResId = typedArray.getResourceId(CircleIndicator_ci_animator_reverse, 0);
        indicatorBackgroundResId = typedArray.getResourceId(CircleIndicator_ci_drawable, R.drawable.white_radius);
        // skinResId records ci_drawable only when the attribute is given, so applySkin can then
        // replace indicatorBackground.
        if (typedArray.hasValue(CircleIndicator_ci_drawable)) {
            this.skinResId = typedArray.getResourceId(CircleIndicator_ci_drawable, 0);
        }
        applySkin();
        // Falls back to the selected drawable, so both states look alike unless
        // ci_drawable_unselected is set.
        indicatorUnselectedBackgroundResId = typedArray.getResourceId(CircleIndicator_ci_drawable_unselected, indicatorBackgroundResId);

        // Only an explicit VERTICAL value gives a vertical row; a missing value (-1) or any other
        // gives horizontal.
        setOrientation(typedArray.getInt(CircleIndicator_ci_orientation, -1) == VERTICAL ? VERTICAL : HORIZONTAL);

        int gravity = typedArray.getInt(CircleIndicator_ci_gravity, -1);
        // A missing gravity (-1) becomes CENTER.
        setGravity(gravity >= 0 ? gravity : Gravity.CENTER);

        typedArray.recycle();
    }

    private void initAttrs(Context context) {
        // dpToPx(5) on a 2.0 density screen: 5 * 2 + 0.5 = 10.5, truncated to 10 px.
        indicatorWidth = (indicatorWidth < 0) ? dpToPx(5) : indicatorWidth;
        indicatorHeight = (indicatorHeight < 0) ? dpToPx(5) : indicatorHeight;
        indicatorMargin = (indicatorMargin < 0) ? dpToPx(5) : indicatorMargin;
        animatorResId = (animatorResId == 0) ? R.animator.scale_with_alpha : animatorResId;
        animatorIn = loadAnimatorIn(context);
        // The immediate animators are separate inflations, so setting their duration to 0 leaves
        // animatorIn and animatorOut untouched; they are used while dots are built so the starting
        // state appears at once.
        immediateAnimatorIn = loadAnimatorIn(context);
        immediateAnimatorIn.setDuration(0);
        animatorOut = loadAnimatorOut(context);
        immediateAnimatorOut = loadAnimatorOut(context);
        immediateAnimatorOut.setDuration(0);
        indicatorBackgroundResId = (indicatorBackgroundResId == 0) ? R.drawable.white_radius : indicatorBackgroundResId;
        indicatorUnselectedBackgroundResId = (indicatorUnselectedBackgroundResId == 0) ? indicatorBackgroundResId : indicatorUnselectedBackgroundResId;
        // Without a skin drawable, the selected dot gets the plain indicatorBackgroundResId drawable.
        if (indicatorBackground == null) {
            indicatorBackground = ContextCompat.getDrawable(context, indicatorBackgroundResId);
        }
    }

    private Animator loadAnimatorIn(Context context) {
        return AnimatorInflater.loadAnimator(context, animatorResId);
    }

    private Animator loadAnimatorOut(Context context) {
        Animator animatorOut;
        if (animatorOutResId == 0) {
            // Without ci_animator_reverse the out animator is the in animator played backwards
            // through ReverseInterpolator.
            animatorOut = AnimatorInflater.loadAnimator(context, animatorResId);
            animatorOut.setInterpolator(new ReverseInterpolator());
        } else {
            animatorOut = AnimatorInflater.loadAnimator(context, animatorOutResId);
        }

        return animatorOut;
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        // Without an adapter only the pager is stored; no dots or listener are set up.
        if (this.viewPager != null && this.viewPager.getAdapter() != null ) {
            lastPosition = -1;
            createIndicators();
            // Removing before adding keeps repeated setViewPager calls from registering the
            // listener twice.
            this.viewPager.removeOnPageChangeListener(pageChangeListener);
            this.viewPager.addOnPageChangeListener(pageChangeListener);
            // With lastPosition reset to -1 this only marks the current dot: its resource drawable
            // from createIndicators is replaced by indicatorBackground and the in animation runs.
            pageChangeListener.onPageSelected(this.viewPager.getCurrentItem());
        }
    }

    public DataSetObserver getDataSetObserver() {
        return dataSetObserver;
    }

    @Deprecated
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener onPageChangeListener) {
        if (viewPager == null) {
            // Fails fast when setViewPager has not stored a pager yet.
            throw new NullPointerException("can not find Viewpager , setViewPager first");
        }

        viewPager.removeOnPageChangeListener(onPageChangeListener);
        viewPager.addOnPageChangeListener(onPageChangeListener);
    }

    private void createIndicators() {
        // Old dots are removed first; a zero page count leaves the indicator empty.
        removeAllViews();
        int count = viewPager.getAdapter().getCount();
        if (count <= 0) {
            return;
        }
        int currentItem = viewPager.getCurrentItem();
        int orientation = getOrientation();
        // Example: 3 pages with current item 1 gives dots 0 and 2 the unselected drawable and dot
        // 1 the selected drawable, each set at once by the zero-duration animators.
        for (int i = 0; i < count; i++) {
            if (currentItem == i) {
                addIndicator(orientation, indicatorBackgroundResId, immediateAnimatorIn);
            } else {
                addIndicator(orientation, indicatorUnselectedBackgroundResId, immediateAnimatorOut);
            }
        }
    }

    private void addIndicator(int orientation, @DrawableRes int indicatorBackgroundResId, Animator animator) {
        // The same immediate animator is reused for every dot, so a run still going on the
        // previous dot is ended before it is retargeted.
        if (animator.isRunning()) {
            animator.end();
            animator.cancel();
        }

        View indicator = new View(getContext());
        indicator.setBackgroundResource(indicatorBackgroundResId);
        // Width and height reach addView as LinearLayout params, which are then cast back to add
        // margins.
        addView(indicator, indicatorWidth, indicatorHeight);
        LayoutParams params = (LayoutParams) indicator.getLayoutParams();

        // Margins go on both sides along the row's axis, so adjacent dots are two margins apart,
        // e.g. 10 px with a 5 px margin.
        if (orientation == HORIZONTAL) {
            params.leftMargin = indicatorMargin;
            params.rightMargin = indicatorMargin;
        } else {
            params.topMargin = indicatorMargin;
            params.bottomMargin = indicatorMargin;
        }

        indicator.setLayoutParams(params);
        animator.setTarget(indicator);
        animator.start();
    }

    private final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            if (viewPager.getAdapter() == null || viewPager.getAdapter().getCount() <= 0) {
                return;
            }

            // animatorIn and animatorOut are shared by all dots; a running one is ended before it
            // is retargeted.
            if (animatorOut.isRunning()) {
                animatorOut.end();
                animatorOut.cancel();
            }

            if (animatorIn.isRunning()) {
                animatorIn.end();
                animatorIn.cancel();
            }

            // Example: moving from page 0 to page 2 gives dot 0 the unselected drawable and the
            // out animation, then dot 2 the selected look and the in animation, and lastPosition
            // becomes 2.
            if (lastPosition >= 0) {
                View currentIndicator = getChildAt(lastPosition);
                if (null != currentIndicator) {
                    currentIndicator.setBackgroundResource(indicatorUnselectedBackgroundResId);
                    animatorOut.setTarget(currentIndicator);
                    animatorOut.start();
                }
            }

            // getChildAt gives null for a position beyond the existing dots, which is then
            // skipped.
            View selectedIndicator = getChildAt(position);
            if (null != selectedIndicator) {
                // Uses indicatorBackground: the skinned drawable, else the one initAttrs loaded.
                selectedIndicator.setBackground(indicatorBackground);
                animatorIn.setTarget(selectedIndicator);
                animatorIn.start();
            }
            lastPosition = position;
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    private DataSetObserver dataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            super.onChanged();
            if (viewPager == null) {
                return;
            }

            int newCount = viewPager.getAdapter().getCount();
            int currentCount = getChildCount();

            // An unchanged count keeps the existing dots; otherwise lastPosition becomes the
            // pager's current item if the old lastPosition is below the new count, else -1, e.g. 5
            // dots with lastPosition 4 shrinking to 3 pages gives -1.
            if (newCount == currentCount) {
                return;
            } else if (lastPosition < newCount) {
                lastPosition = viewPager.getCurrentItem();
            } else {
                lastPosition = -1;
            }
            // The rebuilt dots carry the resource drawables set by createIndicators;
            // onPageSelected is not called here.
            createIndicators();
        }
    };

    @Override
    public void applySkin() {
        // A nonzero id after SkinCompatHelper.checkResourceId reloads the selected-dot drawable
        // from SkinCompatResources; dots already showing the old drawable keep it until the next
        // onPageSelected.
        this.skinResId = SkinCompatHelper.checkResourceId(skinResId);
        if (this.skinResId != 0) {
            indicatorBackground = SkinCompatResources.getInstance().getDrawable(skinResId);
        }
    }

    private class ReverseInterpolator implements Interpolator {
        @Override
        public float getInterpolation(float value) {
            // Maps 0 to 1, 0.25 to 0.75 and 1 to 0, so an animation runs backwards.
            return Math.abs(1.0f - value);
        }
    }

    public int dpToPx(float dp) {
        // Rounds to the nearest pixel: at density 1.5, 5dp gives 7.5 + 0.5 = 8 px.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }
}
