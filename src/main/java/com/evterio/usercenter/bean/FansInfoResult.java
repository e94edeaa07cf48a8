package com.evterio.usercenter.bean;

import com.evterio.base.model.BaseBodyDataModel;

/**
 * The user search answer: {"code":0,"data":{"results":[user, ...]}}.
 */
public class FansInfoResult extends BaseBodyDataModel<FansInfoModel> {
}
