// Stand-in for skin-support.
package skin.support;

import android.app.Application;
import skin.support.content.res.SkinCompatResources;

public class SkinCompatManager {
    private static SkinCompatManager instance;
    private final Application app;

    private SkinCompatManager(Application app) { this.app = app; }

    public static synchronized SkinCompatManager withoutActivity(Application app) {
        if (instance == null) instance = new SkinCompatManager(app);
        return instance;
    }

    public void loadSkin() {
        SkinCompatResources.getInstance().setSkinContext(app.getApplicationContext());
    }
}
