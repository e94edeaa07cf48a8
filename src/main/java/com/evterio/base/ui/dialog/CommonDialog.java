// a two-button confirm dialog with a message; a button
// without its own listener just closes the dialog.
package com.evterio.base.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.evterio.base.R;

/**
 * The views are protected so subclasses such as UserPrivacyPolicyDialog can set the title, message
 * and button texts directly after super().
 */
public class CommonDialog extends Dialog {
    protected TextView titleView;
    protected TextView messageView;
    protected TextView leftButton;
    protected TextView rightButton;

    public CommonDialog(Context context) {
        super(context, R.style.BaseDialogStyle);
        setContentView(R.layout.base_common_dialog);
        titleView = findViewById(R.id.common_dialog_title);
        messageView = findViewById(R.id.common_dialog_message);
        leftButton = findViewById(R.id.common_dialog_left);
        rightButton = findViewById(R.id.common_dialog_right);
        // One listener that only dismisses is the default for both buttons.
        // setLeftButtonClickListener and setRightButtonClickListener replace it outright, so a
        // caller's listener must call dismiss() itself if the dialog should close on that button.
        View.OnClickListener close = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        };
        leftButton.setOnClickListener(close);
        rightButton.setOnClickListener(close);
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

    public void setLeftButtonText(String text) {
        leftButton.setText(text);
    }

    public void setRightButtonText(String text) {
        rightButton.setText(text);
    }

    public void setLeftButtonClickListener(View.OnClickListener listener) {
        leftButton.setOnClickListener(listener);
    }

    public void setRightButtonClickListener(View.OnClickListener listener) {
        rightButton.setOnClickListener(listener);
    }
}
