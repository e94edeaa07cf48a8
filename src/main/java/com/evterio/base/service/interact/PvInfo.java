// what a page-view request counts.
package com.evterio.base.service.interact;

public class PvInfo {
    public String id;
    public String name;
    public String type;
    public String userId;
}
