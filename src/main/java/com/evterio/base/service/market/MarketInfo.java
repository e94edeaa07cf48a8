// the shop link to open.
package com.evterio.base.service.market;

public class MarketInfo {
    public String url;
}
