// one location lookup through the AMap client; the listener hears
// once, on the main thread. isLocating is true while a lookup runs.
package com.evterio.base.manager.location;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

public class LocationManager {
    /** Error code passed to onLocationFail when the client reports no location at all. */
    private static final int NO_LOCATION = -1;

    public static boolean isLocating;

    public static void getGDLocationInfo(Context context, final GdLocationInfoListener listener) {
        isLocating = true;
        final AMapLocationClient client = new AMapLocationClient(context);
        client.setLocationOption(new AMapLocationClientOption().setOnceLocation(true));
        client.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation location) {
                isLocating = false;
                client.onDestroy();
                if (location == null) {
                    listener.onLocationFail(NO_LOCATION);
                } else {
                    listener.onLocationSuccess(location);
                }
            }
        });
        client.startLocation();
    }
}
