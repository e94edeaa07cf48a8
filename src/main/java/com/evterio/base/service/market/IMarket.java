// opens a shop link in the matching shopping app or a browser.
package com.evterio.base.service.market;

import android.content.Context;

public interface IMarket {
    void skipActionMarket(Context context, MarketInfo marketInfo);
}
