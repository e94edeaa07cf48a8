package com.evterio.usercenter.model;

import com.evterio.base.model.BaseBodyDataModel;

/**
 * The followed accounts answer: {"code":0,"data":{"results":[account, ...]}}.
 */
public class MediaNumFocusResult extends BaseBodyDataModel<MediaNumFocusModel> {
}
