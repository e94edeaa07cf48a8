package com.evterio.news.model;

import com.evterio.base.model.BaseBodyDataModel;

/**
 * The counts of a video: {"code":0,"data":{...}}.
 */
public class StatisticsResult extends BaseBodyDataModel<StatisticsModel> {
}
