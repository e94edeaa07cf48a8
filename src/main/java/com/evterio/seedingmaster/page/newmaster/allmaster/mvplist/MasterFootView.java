package com.evterio.seedingmaster.page.newmaster.allmaster.mvplist;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.evterio.seedingmaster.R;

/**
 * The member list's footer: "加载中…" while the next page loads, the end text once all are in.
 */
public class MasterFootView extends TextView {

    public MasterFootView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void showLoading(boolean loading) {
        setText(loading ? R.string.base_loading : R.string.base_load_end);
    }
}
