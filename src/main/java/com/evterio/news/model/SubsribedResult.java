package com.evterio.news.model;

import com.evterio.base.model.BaseBodyDataModel;

/**
 * The subscribed columns of a user: {"code":0,"data":{"columnList":[channel, ...]}}.
 */
public class SubsribedResult extends BaseBodyDataModel<SubsribedModel> {
}
