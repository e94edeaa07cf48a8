package com.evterio.news.model;

import com.evterio.base.model.BaseBodyDataModel;

/**
 * The live room list: {"code":0,"data":{page fields, "results":[...]}}.
 */
public class LiveListResult extends BaseBodyDataModel<LiveModel> {
}
