// Stand-in for AMap's AMapLocationListener (needs a device and a map server).
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
