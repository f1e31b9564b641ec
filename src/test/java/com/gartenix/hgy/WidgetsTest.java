/*
 * Builds the app's custom widgets on a plain AppCompatActivity and checks them directly. It covers
 * the title bar's texts and right-side click, the circle indicator's dots against a three-page
 * pager, and the circular progress bar's options from XML attributes plus its recolouring under a
 * run-time skin. It also checks the prize dialog's win and loss layouts. Private state is read by
 * reflection through field.
 */
package com.gartenix.hgy;

import android.content.ContextWrapper;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.gartenix.hgy.skin.MyCircleIndicator;
import com.gartenix.hgy.skin.MyCircularProgressBar;
import com.gartenix.hgy.utils.AppConfig;
import com.gartenix.hgy.view.TitleBar;
import com.gartenix.hgy.view.dialog.PrizeSuccessDialog;

import org.junit.Test;

import skin.support.content.res.SkinCompatResources;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WidgetsTest extends AppTest {
    /**
     * JUnit 4 makes a new instance for every test, so each test gets its own activity.
     */
    private AppCompatActivity screen = Robolectric.buildActivity(AppCompatActivity.class).setup().get();

    /**
     * getDeclaredField only sees fields declared on the object's exact class, not inherited ones.
     */
    private static Object field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    @Test
    public void titleBarTitleRightTextAndClick() {
        TitleBar bar = new TitleBar(screen, Robolectric.buildAttributeSet().build());
        bar.setTitleText("Draw");
        bar.setRightText("Save");
        View[] clicked = new View[1];
        bar.setRightClick(v -> clicked[0] = v);
        // The title and the right-side text are found by their view tags "2" and "3".
        assertEquals("Draw", ((TextView) bar.findViewWithTag("2")).getText());
        TextView right = bar.findViewWithTag("3");
        assertEquals("Save", right.getText());
        right.performClick();
        assertSame(right, clicked[0]);
    }

    @Test
    public void circleIndicatorFollowsPager() {
        // Sizes are given in px so that the layout params come out as exact pixel numbers.
        MyCircleIndicator dots = new MyCircleIndicator(screen, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.ci_width, "10px").addAttribute(R.attr.ci_height, "6px")
                .addAttribute(R.attr.ci_margin, "3px").addAttribute(R.attr.ci_orientation, "vertical")
                .addAttribute(R.attr.ci_drawable, "@drawable/ic_back")
                .addAttribute(R.attr.ci_drawable_unselected, "@drawable/ic_prize_fail_bg").build());
        ViewPager pager = new ViewPager(screen);
        // The indicator needs only the page count. No page views are ever instantiated.
        pager.setAdapter(new PagerAdapter() {
            public int getCount() {
                return 3;
            }

            public boolean isViewFromObject(View v, Object o) {
                return v == o;
            }
        });
        dots.setViewPager(pager);
        // Page 2 is selected, so only the third dot should use the selected drawable.
        pager.setCurrentItem(2);
        assertEquals(3, dots.getChildCount());
        assertEquals(LinearLayout.VERTICAL, dots.getOrientation());
        for (int i = 0; i < 3; i++) {
            View dot = dots.getChildAt(i);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) dot.getLayoutParams();
            // In vertical orientation each dot is expected to be 10 wide and 6 high with a 3px top
            // margin.
            assertEquals("10x6 +3", lp.width + "x" + lp.height + " +" + lp.topMargin);
            assertEquals(i == 2 ? R.drawable.ic_back : R.drawable.ic_prize_fail_bg,
                    shadowOf(dot.getBackground()).getCreatedFromResId());
        }
        MyCircleIndicator plain = new MyCircleIndicator(screen);
        plain.setViewPager(pager);
        // Without attributes the indicator falls back to white_radius, and the selected dot is
        // checked.
        assertEquals(R.drawable.white_radius, shadowOf(plain.getChildAt(2).getBackground()).getCreatedFromResId());
    }

    @Test
    public void progressBarDrawableFromAttributes() throws Exception {
        MyCircularProgressBar bar = new MyCircularProgressBar(screen, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.cpb_color, "@color/button_bg").addAttribute(R.attr.cpb_stroke_width, "7px")
                .addAttribute(R.attr.cpb_min_sweep_angle, "30").addAttribute(R.attr.cpb_max_sweep_angle, "200")
                .addAttribute(R.attr.cpb_sweep_speed, "2.5").addAttribute(R.attr.cpb_rotation_speed, "0.5").build());
        Object o = field(bar.getIndeterminateDrawable(), "mOptions");
        // The button_bg colour resource is expected to resolve to 0xFF1E88E5 in the default
        // resources.
        assertEquals(0xFF1E88E5, ((int[]) field(o, "colors"))[0]);
        assertEquals(7f, field(o, "borderWidth"));
        assertEquals(30, field(o, "minSweepAngle"));
        assertEquals(200, field(o, "maxSweepAngle"));
        assertEquals(2.5f, field(o, "sweepSpeed"));
        assertEquals(0.5f, field(o, "rotationSpeed"));
        // a skin whose button_bg is green, switched to at run time
        Resources res = app.getResources();
        // The skin context's Resources overrides getColor only for button_bg and leaves every
        // other colour unchanged.
        SkinCompatResources.getInstance().setSkinContext(new ContextWrapper(app) {
            @Override
            public Resources getResources() {
                return new Resources(res.getAssets(), res.getDisplayMetrics(), res.getConfiguration()) {
                    @Override
                    public int getColor(int id, Theme theme) {
                        return id == R.color.button_bg ? 0xFF00AA00 : super.getColor(id, theme);
                    }
                };
            }
        });
        try {
            bar.applySkin();
        } finally {
            // Restoring the app as skin context in finally keeps the green skin from leaking into
            // other tests.
            SkinCompatResources.getInstance().setSkinContext(app);
        }
        // applySkin must recolour the drawable's paint with an SRC_IN filter of the skin's colour.
        assertEquals(new PorterDuffColorFilter(0xFF00AA00, PorterDuff.Mode.SRC_IN),
                ((Paint) field(bar.getIndeterminateDrawable(), "mPaint")).getColorFilter());
    }

    @Test
    public void prizeDialogWinLossAndClose() {
        PrizeSuccessDialog win = new PrizeSuccessDialog(screen, "p1.png", "Cup", "", true);
        win.show();
        View[] closed = new View[1];
        win.setOnCloseListener(v -> closed[0] = v);
        assertEquals("Cup", ((TextView) win.findViewById(R.id.txt_prize_name)).getText());
        SimpleDraweeView image = win.findViewById(R.id.img_prize);
        // The drawee controller's description is expected to contain the image URI
        // AppConfig.fileViewUrl plus the image name.
        assertTrue(image.getController().toString().contains("uri=" + AppConfig.fileViewUrl + "p1.png,"));
        View ok = win.findViewById(R.id.txt_certain);
        ok.performClick();
        assertSame(ok, closed[0]);

        // A loss, given by false, shows the fail layout and hides the prize image, even though
        // show is never called.
        PrizeSuccessDialog loss = new PrizeSuccessDialog(screen, "", "", "", false);
        assertEquals(View.VISIBLE, loss.findViewById(R.id.layout_fail).getVisibility());
        assertEquals(View.GONE, loss.findViewById(R.id.img_prize).getVisibility());
    }
}
