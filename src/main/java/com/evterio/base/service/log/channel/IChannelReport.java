// reports a channel visit once the page has been kept long enough.
package com.evterio.base.service.log.channel;

import com.evterio.base.service.log.StatisticsInfo;

public interface IChannelReport {
    void start(StatisticsInfo statisticsInfo);

    void stop();
}
