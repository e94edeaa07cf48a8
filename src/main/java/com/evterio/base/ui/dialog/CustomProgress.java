// a progress dialog made and shown in one call.
package com.evterio.base.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.TextView;

import com.evterio.base.R;

public class CustomProgress extends Dialog {

    public CustomProgress(Context context) {
        super(context, R.style.BaseDialogStyle);
        setContentView(R.layout.base_loading_dialog);
    }

    /**
     * Builds, fills and shows the dialog in one step and returns it so the caller can dismiss it
     * later. The message is written straight into the layout's text view, because the class keeps
     * no field for it. With cancelable false, the back key does not close the dialog.
     */
    public static CustomProgress show(Context context, String message, boolean cancelable,
                                      DialogInterface.OnCancelListener cancelListener) {
        CustomProgress dialog = new CustomProgress(context);
        ((TextView) dialog.findViewById(R.id.loading_dialog_message)).setText(message);
        dialog.setCancelable(cancelable);
        dialog.setOnCancelListener(cancelListener);
        dialog.show();
        return dialog;
    }
}
