/*
 * Shows an indeterminate circular spinner: the constructor reads CircularProgressBar styleable
 * attributes, falls back to default stroke, speed, color and sweep-angle values from the app's
 * resources, and builds a CircularProgressDrawable from them. A cpb_colors array takes precedence
 * over the single cpb_color. When cpb_color names a color resource, its id is kept so applySkin
 * can resolve it through the skin library, first before the drawable is built and later as a color
 * filter on it. In the layout editor a default drawable is set and the rest is skipped.
 */
package com.gartenix.hgy.skin;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import fr.castorflex.android.circularprogressbar.CircularProgressDrawable;
import fr.castorflex.android.circularprogressbar.R;

import skin.support.widget.SkinCompatSupportable;

import skin.support.content.res.SkinCompatResources;

public class MyCircularProgressBar extends ProgressBar implements SkinCompatSupportable {
    private int indicatorColor;
    private int skinResId = 0;

    public MyCircularProgressBar(Context context) {
        this(context, null);
    }

    public MyCircularProgressBar(Context context, AttributeSet attrs) {
        // Both shorter constructors end in the three-argument one, with cpbStyle as the default
        // style attribute.
        this(context, attrs, com.gartenix.hgy.R.attr.cpbStyle);
    }

    public MyCircularProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (isInEditMode()) {
            setIndeterminateDrawable(new CircularProgressDrawable.Builder(context, true).build());
            return;
        }

        Resources res = context.getResources();

        //Load defaults from resources
        final float defaultStrokeWidth = res.getDimension(com.gartenix.hgy.R.dimen.cpb_default_stroke_width);
        // The speeds are stored as strings; Float.parseFloat throws NumberFormatException if one
        // is not a number.
        final float defaultSweepSpeed = Float.parseFloat(res.getString(com.gartenix.hgy.R.string.cpb_default_sweep_speed));
        final float defaultRotationSpeed = Float.parseFloat(res.getString(com.gartenix.hgy.R.string.cpb_default_rotation_speed));
        final int defaultColor = res.getColor(com.gartenix.hgy.R.color.cpb_default_color);
        final int defaultMinSweepAngle = res.getInteger(com.gartenix.hgy.R.integer.cpb_default_min_sweep_angle);
        final int defaultMaxSweepAngle = res.getInteger(com.gartenix.hgy.R.integer.cpb_default_max_sweep_angle);

        //Retrieve styled attributes
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircularProgressBar, defStyle, 0);
        // Styleable indices come from the imported library R, while the defaults above come from
        // the app's R written out in full.
        this.indicatorColor = a.getColor(R.styleable.CircularProgressBar_cpb_color, defaultColor);

        final float strokeWidth = a.getDimension(R.styleable.CircularProgressBar_cpb_stroke_width, defaultStrokeWidth);
        final float sweepSpeed = a.getFloat(R.styleable.CircularProgressBar_cpb_sweep_speed, defaultSweepSpeed);
        final float rotationSpeed = a.getFloat(R.styleable.CircularProgressBar_cpb_rotation_speed, defaultRotationSpeed);

        // 0 means no color array was given.
        final int colorsId = a.getResourceId(R.styleable.CircularProgressBar_cpb_colors, 0);

        final int minSweepAngle = a.getInteger(R.styleable.CircularProgressBar_cpb_min_sweep_angle, defaultMinSweepAngle);
        final int maxSweepAngle = a.getInteger(R.styleable.CircularProgressBar_cpb_max_sweep_angle, defaultMaxSweepAngle);

        // getResourceId gives 0 for a literal color value, so skinning is set up only when
        // cpb_color refers to a color resource.
        if (a.hasValue(R.styleable.CircularProgressBar_cpb_color)) {
            this.skinResId = a.getResourceId(R.styleable.CircularProgressBar_cpb_color, 0);
        }
        a.recycle();
        // Runs after recycle, since it needs only skinResId, and before the builder, so a skinned
        // color reaches builder.color below.
        applySkin();
        int[] colors = null;

        if (colorsId != 0) {
            colors = res.getIntArray(colorsId);
        }

        // set the indeterminate drawable
        CircularProgressDrawable.Builder builder =
                new CircularProgressDrawable.Builder(context)
                        .sweepSpeed(sweepSpeed)
                        .rotationSpeed(rotationSpeed)
                        .strokeWidth(strokeWidth)
                        .minSweepAngle(minSweepAngle)
                        .maxSweepAngle(maxSweepAngle);

        // A non-empty color array wins; indicatorColor is used only without one.
        if (colors != null && colors.length > 0) {
            builder.colors(colors);
        } else {
            builder.color(indicatorColor);
        }
        setIndeterminateDrawable(builder.build());
    }

    @Override
    public void applySkin() {
        // With no skin id, indicatorColor keeps the attribute or default color. Once the drawable
        // is built, the skinned color reaches it as a color filter.
        if (this.skinResId != 0) {
            indicatorColor = SkinCompatResources.getInstance().getColor(skinResId);
            if (getIndeterminateDrawable() instanceof CircularProgressDrawable) {
                getIndeterminateDrawable().setColorFilter(indicatorColor, PorterDuff.Mode.SRC_IN);
            }
        }
    }
}
