// for the event collection service interface .
package com.evterio.base.service.collect;

public interface ICollect {
    void publishEvent(CollectInfo info);
}
