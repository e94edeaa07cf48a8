// The MVP view contract: what every presenter may ask of its view.
package com.evterio.base.mvp.baseui;

public interface BaseView {
    void showToast(String msg);

    void showError(String msg);
}
