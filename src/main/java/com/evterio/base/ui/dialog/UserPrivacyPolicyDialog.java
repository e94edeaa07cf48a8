// the first-start dialog that shows the privacy
// text; the left button is "disagree", the right one "agree", and the caller's listeners decide
// what each does. It cannot be cancelled, so one of the two must be pressed.
package com.evterio.base.ui.dialog;

import android.content.Context;
import android.view.View;

import com.evterio.base.R;

public class UserPrivacyPolicyDialog extends CommonDialog {

    public UserPrivacyPolicyDialog(Context context) {
        super(context);
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(R.string.base_privacy_title);
        messageView.setText(R.string.base_privacy_text);
        leftButton.setText(R.string.base_privacy_disagree);
        rightButton.setText(R.string.base_privacy_agree);
        setCancelable(false);
    }
}
