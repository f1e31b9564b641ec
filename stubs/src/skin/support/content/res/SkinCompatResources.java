// Stand-in for skin-support.
package skin.support.content.res;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

/**
 * Resolves colours and drawables from the app's own resources only, and needs loadSkin to have
 * been called first.
 */
public class SkinCompatResources {
    private static final SkinCompatResources INSTANCE = new SkinCompatResources();
    private Context context;

    public static SkinCompatResources getInstance() { return INSTANCE; }

    public void setSkinContext(Context c) { context = c; }

    public int getColor(int resId) {
        return ContextCompat.getColor(context, resId);
    }

    public Drawable getDrawable(int resId) {
        return ContextCompat.getDrawable(context, resId);
    }
}
