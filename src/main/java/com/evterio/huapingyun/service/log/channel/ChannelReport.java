/*
 * Sends one delayed pageview action log for a statistics record: start posts a runnable that calls
 * ILog.addActionLogByPv after a 10 * 1000 delay, and stop clears that runnable from the handler.
 */
package com.evterio.huapingyun.service.log.channel;

import com.evterio.base.service.IService;
import com.evterio.base.service.log.ILog;
import com.evterio.base.service.log.StatisticsInfo;
import com.evterio.base.service.log.channel.IChannelReport;
import com.evterio.base.utils.HandlerUtils;

public class ChannelReport implements IChannelReport {

    private Runnable runnable;

    @Override
    public void start(final StatisticsInfo statisticsInfo) {
        if (runnable != null) {
            // Clearing the earlier runnable first means a quick restart logs only the newest
            // record.
            HandlerUtils.clearRunnable(runnable);
        }
        runnable = new Runnable() {
            @Override
            public void run() {
                IService.getService(ILog.class).addActionLogByPv(statisticsInfo);
            }
        };

        HandlerUtils.postDelay(runnable, 10 * 1000);

    }

    @Override
    public void stop() {
        if (runnable != null) {
            HandlerUtils.clearRunnable(runnable);
        }
    }
}
