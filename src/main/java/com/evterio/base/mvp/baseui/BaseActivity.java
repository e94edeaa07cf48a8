// The MVP activity base: sets the layout, creates and attaches the
// presenter, then runs initView() and initData().
package com.evterio.base.mvp.baseui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.evterio.base.mvp.persenter.BasePresenter;
import com.evterio.base.utils.ToastUtils;

/**
 * P is the presenter type. Subclasses supply the layout id, the presenter and the two init steps.
 */
public abstract class BaseActivity<P extends BasePresenter> extends AppCompatActivity implements BaseView {

    protected P mPresenter;

    protected abstract P createPresenter();

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initData();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set first so views exist when initView looks them up.
        setContentView(getLayoutId());
        mPresenter = createPresenter();
        // createPresenter may return null for screens without a presenter, and then mPresenter
        // stays null. Attaching happens before initData so requests made there can reach this
        // view.
        if (mPresenter != null) {
            mPresenter.attachView(this);
        }
        initView();
        initData();
    }

    /**
     * Shows messages through ToastUtils.
     */
    @Override
    public void showToast(String msg) {
        ToastUtils.show(msg);
    }

    /**
     * Errors are shown the same way as ordinary toasts.
     */
    @Override
    public void showError(String msg) {
        ToastUtils.show(msg);
    }
}
