package com.evterio.news.model;

/**
 * The articles of a scroll notice module.
 */
public class ScrollNoticeArticleModel extends ArticleInfoModel {
}
