// puts text on the clipboard.
package com.evterio.base.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

public class CopyUtils {

    public static void copy(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // "text" is the clip's label, a description of the clip, not its content.
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
    }
}
