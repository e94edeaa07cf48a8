// EventBus event asking the home screen to recolour its status bar.
package com.evterio.base.business.event;

public class StatusBarEvent {
    public boolean change;
    public boolean darkStatusBarTest;
    public int color;
}
