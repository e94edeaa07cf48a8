package com.evterio.news.model;

/**
 * A page of live rooms.
 */
public class LiveModel extends DocsModel<LiveInfoModel> {
}
