// EventBus event carrying the newly located city and address.
package com.evterio.base.business.event;

public class UpdateLocationEvent {
    public String locationCity;
    public String locationAddress;
}
