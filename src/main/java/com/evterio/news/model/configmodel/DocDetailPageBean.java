package com.evterio.news.model.configmodel;

/**
 * The article page settings of the app config.
 */
public class DocDetailPageBean {
}
