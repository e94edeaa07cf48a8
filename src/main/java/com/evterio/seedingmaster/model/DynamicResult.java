package com.evterio.seedingmaster.model;

import com.evterio.base.model.BaseBodyDataModel;

/**
 * The dynamics answer: {"code":0,"data":{"results":[dynamic, ...]}}.
 */
public class DynamicResult extends BaseBodyDataModel<DynamicModel> {
}
