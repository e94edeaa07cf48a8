// for the missing IFooterView (base.ui): the load-more footer states that
// DefaultLoadingMore shows and NextPageControl switches.
package com.evterio.base.ui;

import android.view.View;

public interface IFooterView {

    void setOnRetryClickLisetner(View.OnClickListener listener);

    void setChangeEndLoadingLayout();

    void setHiddlenLoadingEndLayout();

    void setChangeLoadingLayout();

    void setChangeLoadingRefreshFailLayout();

    View getView();
}
