// Stand-in for com.scwang.smartrefresh.layout.constant.SpinnerStyle (not served): how a header or
// footer moves; this SmartRefreshLayout always moves it together with the content.
package com.scwang.smartrefresh.layout.constant;

public enum SpinnerStyle {
    Translate
}
