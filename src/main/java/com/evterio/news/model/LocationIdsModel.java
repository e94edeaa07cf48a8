package com.evterio.news.model;

import java.util.List;

/**
 * EventBus event posted when the user picks another region.
 */
public class LocationIdsModel {
    public String companyId;
    public String productId;
    public List<LocationModel.DataBean> list;

    public LocationIdsModel(String companyId, String productId) {
        this.companyId = companyId;
        this.productId = productId;
    }
}
