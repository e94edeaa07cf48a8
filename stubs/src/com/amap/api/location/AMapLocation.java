// Stand-in for AMap's AMapLocation (needs a device and a map server): one reported location,
// or an error code (0 is success, 12 is a missing location permission).
package com.amap.api.location;

/**
 * Unlike AMap's class, which extends android.location.Location, this holds only these fields, and
 * its constructor is package-private, so only AMapLocationClient creates it.
 */
public class AMapLocation {
    public static final int LOCATION_SUCCESS = 0;
    public static final int ERROR_CODE_FAILURE_LOCATION_PERMISSION = 12;

    private final int errorCode;
    private final String errorInfo;
    private final String province;
    private final String city;
    private final String district;
    private final double latitude;
    private final double longitude;

    AMapLocation(int errorCode, String errorInfo, String province, String city, String district,
                 double latitude, double longitude) {
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
        this.province = province;
        this.city = city;
        this.district = district;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
