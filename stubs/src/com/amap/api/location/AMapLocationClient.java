// Stand-in for AMap's AMapLocationClient (needs a device and a map server). It reports the
// location set by the system properties amap.province, amap.city, amap.district, amap.latitude
// and amap.longitude (default: 浙江省 杭州市 西湖区), or error 12 while the app holds no location
// permission, to the listener on the main looper: once, or every interval until stopLocation.
package com.amap.api.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;

public class AMapLocationClient {
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;
    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            if (listener != null) {
                listener.onLocationChanged(locate());
            }
            if (!option.isOnceLocation()) {
                handler.postDelayed(this, option.getInterval());
            }
        }
    };

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        handler.removeCallbacks(report);
        handler.post(report);
    }

    public void stopLocation() {
        handler.removeCallbacks(report);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private AMapLocation locate() {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return new AMapLocation(AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION, "缺少定位权限", "", "", "", 0, 0);
        }
        return new AMapLocation(AMapLocation.LOCATION_SUCCESS, "success",
                System.getProperty("amap.province", "浙江省"),
                System.getProperty("amap.city", "杭州市"),
                System.getProperty("amap.district", "西湖区"),
                Double.parseDouble(System.getProperty("amap.latitude", "30.2591")),
                Double.parseDouble(System.getProperty("amap.longitude", "120.1300")));
    }
}
