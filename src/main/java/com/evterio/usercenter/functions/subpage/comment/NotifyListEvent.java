package com.evterio.usercenter.functions.subpage.comment;

/**
 * Posted after a mute change; type 1 makes the comment lists redraw their rows.
 */
public class NotifyListEvent {
    public int type;
}
