// The collected event record: public fields set by the callers.
package com.evterio.base.service.collect;

public class CollectInfo {
    public String eventType;
    public String domain;
    public String docid;
    public String url;
    public String content;
    public String title;
    public String shareDest;
    public boolean isThirdPlatform = false;
    public String name;
    public String id;
    public String source;
}
