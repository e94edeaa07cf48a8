package com.evterio.news.page.hotsell;

/**
 * Posted when a hot-sell commodity of a live room is opened; with addPv the live page logs a view
 * of it.
 */
public class HotSellPv {
    private final String id;
    private final String name;
    private final String companyId;
    private final boolean addPv;

    public HotSellPv(String id, String name, String companyId, boolean addPv) {
        this.id = id;
        this.name = name;
        this.companyId = companyId;
        this.addPv = addPv;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCompanyId() {
        return companyId;
    }

    public boolean isAddPv() {
        return addPv;
    }
}
