// a menu that slides up from the bottom, built with
// Builder.addMenu(...).create(); each entry runs its listener, "取消" closes the menu.
package com.evterio.base.utils.imageShower;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evterio.base.R;

public class BottomMenuDialog extends Dialog {

    /**
     * The constructor is private, so dialogs come only from Builder. Builder fills the list after
     * this constructor has set the content view.
     */
    private BottomMenuDialog(Context context) {
        super(context, R.style.BaseDialogStyle);
        setContentView(R.layout.base_bottom_menu_dialog);
        // Bottom gravity with full width and content height keeps the menu against the bottom edge
        // of the screen.
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        findViewById(R.id.bottom_menu_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public static class Builder {
        /**
         * The dialog is built when the Builder is constructed, and entries go straight into its
         * view. create hands back this same instance, and calling it twice gives the same dialog.
         */
        private final BottomMenuDialog dialog;
        private final LinearLayout list;

        public Builder(Context context) {
            dialog = new BottomMenuDialog(context);
            list = dialog.findViewById(R.id.bottom_menu_list);
        }

        public Builder addMenu(String text, View.OnClickListener listener) {
            // The item is inflated against the list without being attached, so the item layout's
            // own params apply. The layout's root must be a TextView, or the cast fails.
            TextView item = (TextView) LayoutInflater.from(dialog.getContext())
                    .inflate(R.layout.base_menu_item, list, false);
            item.setText(text);
            // The listener is set exactly as given. Tapping an entry does not close the menu
            // unless that listener dismisses it.
            item.setOnClickListener(listener);
            list.addView(item);
            return this;
        }

        public Builder addMenu(String text, int textColor, View.OnClickListener listener) {
            // The entry that addMenu just appended is the list's last child, so that child is the
            // one recoloured.
            addMenu(text, listener);
            ((TextView) list.getChildAt(list.getChildCount() - 1)).setTextColor(textColor);
            return this;
        }

        public BottomMenuDialog create() {
            return dialog;
        }
    }
}
