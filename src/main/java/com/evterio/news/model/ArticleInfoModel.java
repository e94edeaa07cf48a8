package com.evterio.news.model;

/**
 * A page of articles: the "docs" of an article module or the "data" of a search.
 */
public class ArticleInfoModel extends DocsModel<ArticleInfo> {
}
