package com.evterio.usercenter.bean;

import com.evterio.base.model.BaseBodyDataModel;

/**
 * The comments answer: {"code":0,"data":{"results":[comment, ...]}}.
 */
public class CommentsResult extends BaseBodyDataModel<CommentsModel> {
}
