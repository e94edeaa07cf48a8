// Stand-in for com.jaeger.library.SelectableTextHelper (not served): a long press on a selectable
// TextView highlights its whole text and shows a "复制" popup that copies it to the clipboard; only
// one selection shows at a time.
package com.jaeger.library;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.style.BackgroundColorSpan;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

public class SelectableTextHelper {

    private static final BackgroundColorSpan SELECTION = new BackgroundColorSpan(0xFFAFE1F4);
    private static TextView showingView;
    private static PopupWindow showingPopup;

    public static void setTextSelectable(TextView textView) {
        textView.setOnLongClickListener(v -> {
            showSelector(textView);
            return true;
        });
    }

    private static void showSelector(TextView textView) {
        hideShowingTextSelector();
        if (textView.length() == 0) {
            return;
        }
        if (!(textView.getText() instanceof Spannable)) {
            textView.setText(textView.getText(), TextView.BufferType.SPANNABLE);
        }
        Spannable text = (Spannable) textView.getText();
        // Unlike the library, whose drag handles let the user narrow the selection, this always
        // highlights the whole text from 0 to its length.
        text.setSpan(SELECTION, 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        Context context = textView.getContext();
        TextView copy = new TextView(context);
        copy.setText("复制");
        copy.setTextColor(Color.WHITE);
        copy.setBackgroundColor(0xCC000000);
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        copy.setPadding(padding * 2, padding, padding * 2, padding);
        copy.setOnClickListener(v -> {
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setPrimaryClip(ClipData.newPlainText(text, text.toString()));
            hideShowingTextSelector();
        });
        showingView = textView;
        showingPopup = new PopupWindow(copy, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        showingPopup.showAsDropDown(textView);
    }

    public static void hideShowingTextSelector() {
        if (showingPopup != null) {
            showingPopup.dismiss();
            showingPopup = null;
        }
        if (showingView != null && showingView.getText() instanceof Spannable) {
            ((Spannable) showingView.getText()).removeSpan(SELECTION);
        }
        showingView = null;
    }
}
