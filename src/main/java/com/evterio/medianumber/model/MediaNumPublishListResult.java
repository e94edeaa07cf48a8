package com.evterio.medianumber.model;

import com.evterio.base.model.BaseBodyDataModel;

/**
 * The published content answer: {"code":0,"data":{"results":[content, ...]}}.
 */
public class MediaNumPublishListResult extends BaseBodyDataModel<MediaNumPublishListModel> {
}
