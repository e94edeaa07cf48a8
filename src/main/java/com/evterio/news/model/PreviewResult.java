package com.evterio.news.model;

import com.evterio.base.model.BaseListModel;

/**
 * The preview videos of a live room: {"code":0,"data":[video, ...]}.
 */
public class PreviewResult extends BaseListModel<PreviewInfoModel> {
}
