package com.evterio.medianumber.model;

import com.evterio.base.model.BaseBodyDataModel;

/**
 * The account detail answer: {"code":0,"data":{account}}.
 */
public class MediaNumberDetailResult extends BaseBodyDataModel<MediaNumberDetailInfo> {
}
