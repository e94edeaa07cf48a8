// the app-wide state that the screens share. The Application calls
// init with its context; the rest is set by the splash and home screens.
package com.evterio.base;

import android.content.Context;

import com.evterio.base.musicplay.PlayService;

public class RippleApi {
    private static final RippleApi INSTANCE = new RippleApi();

    private Context context;
    /** List title size in sp; 15 is the size the screens use when none was saved. */
    private int currentFontSize = 15;
    private boolean fontSizeChange;
    /** "no" when the server turned comments off, else "yes"; sent as isCache in share links. */
    private String commentType = "yes";
    private int tabPosition;
    private PlayService playService;

    public static RippleApi getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }

    public int getCurrentFontSize() {
        return currentFontSize;
    }

    /** A new size marks the font size as changed, so lists rebind on their next resume. */
    public void setCurrentFontSize(int currentFontSize) {
        if (this.currentFontSize != currentFontSize) {
            fontSizeChange = true;
        }
        this.currentFontSize = currentFontSize;
    }

    public boolean isFontSizeChange() {
        return fontSizeChange;
    }

    public void setFontSizeChange(boolean fontSizeChange) {
        this.fontSizeChange = fontSizeChange;
    }

    public String getCommentType() {
        return commentType;
    }

    public void setCommentType(String commentType) {
        this.commentType = commentType;
    }

    public int getTabPosition() {
        return tabPosition;
    }

    public void setTabPosition(int tabPosition) {
        this.tabPosition = tabPosition;
    }

    public PlayService getPlayService() {
        return playService;
    }

    public void setPlayService(PlayService playService) {
        this.playService = playService;
    }
}
