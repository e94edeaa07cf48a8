/*
 * Each method builds its address when it is called: publicUrl(), then a fixed path, then
 * faBuAppCode(). The result therefore follows whatever those two return at that moment. The paths
 * carry their own version segments, v1, v2 or v3, which differ from endpoint to endpoint.
 */
package com.evterio.medianumber.network;

import com.evterio.base.onair.OnAirConsts;

/**
 * Server addresses of the media number pages; the paths they share with the circle pages match
 * seedingmaster.network.Api.
 */
public class Api {

    public static String queryColorfulFansDetail() {
        return OnAirConsts.publicUrl() + "api/xy/fans/v3/queryColorfulFansDetail" + OnAirConsts.faBuAppCode();
    }

    public static String queryColorfulFansDetailImg() {
        return OnAirConsts.publicUrl() + "api/xy/fans/v3/queryColorfulFansDetailImg" + OnAirConsts.faBuAppCode();
    }

    public static String queryColorfulFansAttentionStatus() {
        return OnAirConsts.publicUrl() + "api/xy/fans/v2/queryColorfulFansAttentionStatus" + OnAirConsts.faBuAppCode();
    }

    public static String queryAttentionBloggerList() {
        return OnAirConsts.publicUrl() + "api/xy/fans/v3/queryAttentionBloggerList" + OnAirConsts.faBuAppCode();
    }

    /**
     * The same endpoint exists under v1 here and under v2 below; callers pick the version by which
     * method they call.
     */
    public static String getContentOfficial4Page() {
        return OnAirConsts.publicUrl() + "api/xy/toc/v1/getContentOfficial4Page" + OnAirConsts.faBuAppCode();
    }

    public static String getContentOfficial4PageV2() {
        return OnAirConsts.publicUrl() + "api/xy/toc/v2/getContentOfficial4Page" + OnAirConsts.faBuAppCode();
    }

    public static String queryPvUvNumBatch() {
        return OnAirConsts.publicUrl() + "api/xy/toc/v1/queryPvUvNumBatch" + OnAirConsts.faBuAppCode();
    }
}
