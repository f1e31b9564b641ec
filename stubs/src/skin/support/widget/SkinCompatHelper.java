// Stand-in for skin-support.
package skin.support.widget;

/**
 * Ids whose top byte is zero become 0.
 */
public class SkinCompatHelper {
    public static int checkResourceId(int resId) {
        return (resId >>> 24) == 0 ? 0 : resId;
    }
}
