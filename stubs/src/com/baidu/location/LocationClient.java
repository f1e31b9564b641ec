// Stand-in for the Baidu location SDK (plain stand-in reading Android's LocationManager).
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final Context context;
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private boolean started;

    public LocationClient(Context context) {
        this.context = context;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    /**
     * Reports one result synchronously inside start, from Android's last known fix, unlike the
     * Baidu SDK, which locates asynchronously through its own service.
     */
    public void start() {
        started = true;
        Location fix = lastKnown();
        BDLocation loc = new BDLocation();
        if (fix == null) {
            loc.setLocType(BDLocation.TypeServerError);
        } else {
            loc.setLocType(BDLocation.TypeGpsLocation);
            loc.setLatitude(fix.getLatitude());
            loc.setLongitude(fix.getLongitude());
        }
        for (BDAbstractLocationListener l : new ArrayList<>(listeners)) {
            if (started) l.onReceiveLocation(loc);
        }
    }

    public void stop() {
        started = false;
    }

    private Location lastKnown() {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (lm == null) return null;
        for (String p : new String[] {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER, LocationManager.PASSIVE_PROVIDER}) {
            try {
                Location l = lm.getLastKnownLocation(p);
                if (l != null) return l;
            } catch (SecurityException | IllegalArgumentException ignored) {
            }
        }
        return null;
    }
}
