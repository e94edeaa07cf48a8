// a small dialog with a spinner and a message,
// shown while a request runs.
package com.evterio.base.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.evterio.base.R;

public class CommonLoadingDialog extends Dialog {
    private TextView messageView;

    public CommonLoadingDialog(Context context) {
        super(context, R.style.BaseDialogStyle);
        setContentView(R.layout.base_loading_dialog);
        messageView = findViewById(R.id.loading_dialog_message);
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }
}
