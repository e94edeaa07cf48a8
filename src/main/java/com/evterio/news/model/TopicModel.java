package com.evterio.news.model;

/**
 * A page of topics.
 */
public class TopicModel extends DocsModel<TopicInfoModel> {
}
