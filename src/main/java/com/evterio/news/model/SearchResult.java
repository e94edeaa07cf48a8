package com.evterio.news.model;

import com.evterio.base.model.BaseBodyDataModel;

/**
 * The search answer: {"code":0,"data":{page fields, "results":[article, ...]}}.
 */
public class SearchResult extends BaseBodyDataModel<ArticleInfoModel> {
}
