package com.evterio.news.model;

import com.evterio.base.model.BaseBodyDataModel;

/**
 * The articles of a topic: {"code":0,"data":{page fields, "results":[...]}}.
 */
public class TopicItemResult extends BaseBodyDataModel<ArticleInfoModel> {
}
