// Stand-in for skin-support.
package skin.support;

import android.app.Application;
import skin.support.content.res.SkinCompatResources;

/**
 * loadSkin applies no skin; it only sets the resource context.
 */
public class SkinCompatManager {
    private final Application app;

    private SkinCompatManager(Application app) { this.app = app; }

    public static SkinCompatManager withoutActivity(Application app) {
        return new SkinCompatManager(app);
    }

    public void loadSkin() {
        SkinCompatResources.getInstance().setSkinContext(app.getApplicationContext());
    }
}
