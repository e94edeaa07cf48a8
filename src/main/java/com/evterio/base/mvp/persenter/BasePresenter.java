// The MVP presenter base: holds the view it was attached to, so
// answers that arrive later still reach that view.
package com.evterio.base.mvp.persenter;

import com.evterio.base.mvp.baseui.BaseView;
import com.evterio.base.mvp.model.BaseModel;

public class BasePresenter<M extends BaseModel, V extends BaseView> {

    private V view;

    public void attachView(V view) {
        this.view = view;
    }

    public V getView() {
        return view;
    }
}
