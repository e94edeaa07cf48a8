// what a like or count request is about. ACTION 1 (default) reports
// like results to the callback; callers set 2 for share counts.
package com.evterio.base.service.interact;

public class SupportInfo {
    public String id;
    public String name;
    public String type;
    public String countType;
    public String sid;
    public int countNum;
    public int ACTION = 1;
}
