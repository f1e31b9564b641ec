// Stand-in for skin-support.
package skin.support.widget;

public interface SkinCompatSupportable {
    void applySkin();
}
