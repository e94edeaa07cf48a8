// lets the caller style each text view of an
// ADTextView and wire its click; index is the text's position in the list given to init.
package com.evterio.base.ui.view.rotatingtext;

import android.widget.TextView;

public interface OnAdChangeListener {
    void DiyTextView(TextView textView, int index);
}
