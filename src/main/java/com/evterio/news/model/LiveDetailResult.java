package com.evterio.news.model;

import com.evterio.base.model.BaseBodyDataModel;

/**
 * One live room: {"code":0,"message":"..","data":{room}}.
 */
public class LiveDetailResult extends BaseBodyDataModel<LiveInfoModel> {
}
