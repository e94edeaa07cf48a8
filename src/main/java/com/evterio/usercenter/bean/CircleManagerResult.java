package com.evterio.usercenter.bean;

import com.evterio.base.model.BaseBodyDataModel;

/**
 * The circles answer: {"code":0,"data":{"results":[circle, ...]}}.
 */
public class CircleManagerResult extends BaseBodyDataModel<CircleManagerModel> {
}
