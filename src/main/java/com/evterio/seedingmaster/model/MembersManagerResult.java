package com.evterio.seedingmaster.model;

import com.evterio.base.model.BaseBodyDataModel;

/**
 * The circle member list answer: {"code":0,"data":{"results":[member, ...]}}.
 */
public class MembersManagerResult extends BaseBodyDataModel<MembersManagerModel> {
}
