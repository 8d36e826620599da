/*
 * Reports location as on when either the network or the GPS provider is enabled; it reads provider
 * settings only, not location permissions.
 */
package com.melrifen.international.scooter.utils;

import android.app.Activity;
import android.content.Context;
import android.location.LocationManager;

public class LocationUtils {
    public static boolean isLocationEnabled(Activity context) {
        // 判断定位服务是否开启
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
                || locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            return true;
        }
        return false;
    }
}
