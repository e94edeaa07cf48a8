// the answer of one LocationManager lookup. onLocationSuccess gets
// every location the client reports, with its error code (0 is a fix, 12 a missing permission).
package com.evterio.base.manager.location;

import com.amap.api.location.AMapLocation;

public interface GdLocationInfoListener {
    void onLocationSuccess(AMapLocation aMapLocation);

    void onLocationFail(int errorCode);
}
