// for the action log service interface .
package com.evterio.base.service.log;

/**
 * Each method records one kind of user action from a StatisticsInfo, except
 * addActionLogByRecommend, which takes only a device id.
 */
public interface ILog {
    void addActionLogByPv(StatisticsInfo info);

    void addActionLogByLike(StatisticsInfo info);

    void addActionLogByShare(StatisticsInfo info);

    void addActionLogByAttention(StatisticsInfo info);

    void addActionLogByLogin(StatisticsInfo info);

    void addActionLogByRecommend(String deviceId);
}
