/*
 * Checks the addresses built from the evterio.server property, and how ids stored in SpManager
 * change the query strings of two endpoints. Each property change is undone in a finally block, so
 * later tests keep the stub server's address.
 */
package com.evterio.base;

import com.evterio.ServerTestBase;
import com.evterio.base.business.CommonApi;
import com.evterio.base.manager.sp.SpManager;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.huapingyun.network.Api;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** Every address comes from the one server setting; stored company ids replace the built-in ones. */
public class ServerUrlsTest extends ServerTestBase {

    @Test
    public void theServerSettingGivesEveryHost() {
        assertEquals(server.url(), OnAirConsts.COMMENT_HOST);
        assertEquals(server.url() + "api/file/v1/upload", OnAirConsts.DOWNLOAD_URL);
        // Api.addPvNew reflects the new value, so it builds its address from the property each
        // time it is called.
        System.setProperty("evterio.server", "http://10.0.2.2:9000");
        try {
            assertEquals("http://10.0.2.2:9000/api/xy/toc/v2/addPv?appCode=demo-publish&companyId=demo-company"
                    + "&productId=demo-product&serviceCode=demo-service", Api.addPvNew());
        } finally {
            System.setProperty("evterio.server", server.url());
        }
    }

    @Test
    public void storedCompanyIdsAreUsedOnlyWhenBothAreSet() {
        String config = server.url() + "api/xy/toc/v1/queryConfig" + OnAirConsts.faBuAppCode();
        String report = server.url() + "api/xy/content/v1/create" + OnAirConsts.faBuAppCode();
        // A company id alone changes nothing: both calls still give the plain address with only
        // the app code appended.
        SpManager.getInstance().set("COMPANDID", "city-2");
        assertEquals(config, CommonApi.queryAppConfig(""));
        assertEquals(report, Api.createReport("city-2"));

        SpManager.getInstance().set("PRODUCTID", "app-2");
        // Once both ids are stored, queryAppConfig("") and createReport("city-2") add them to the
        // query, while "huaping" and an empty company id keep the plain address.
        assertEquals(server.url() + "api/xy/toc/v1/queryConfig?appCode=demo-publish&companyId=city-2&userId="
                + IService.getService(IUserData.class).getUserId() + "&productId=app-2&serviceCode=demo-service",
                CommonApi.queryAppConfig(""));
        assertEquals(config, CommonApi.queryAppConfig("huaping"));
        assertEquals(server.url() + "api/xy/content/v1/create?appCode=demo-publish&companyId=city-2"
                + "&productId=app-2&serviceCode=demo-service", Api.createReport("city-2"));
        assertEquals(report, Api.createReport(""));
    }
}
