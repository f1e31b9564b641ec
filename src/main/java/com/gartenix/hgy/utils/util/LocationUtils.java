/*
 * Returns a new Baidu LocationClient on each call, which the caller configures and starts.
 */
package com.gartenix.hgy.utils.util;

import android.content.Context;

import com.baidu.location.LocationClient;

public class LocationUtils {

    public static LocationClient getLocationClient(Context context) {
        return new LocationClient(context);
    }
}
