package com.evterio.news.event;

/**
 * Posted after a comment was written; comment lists that hear it reload from the first page.
 * type 1 marks a comment posted from the live detail page.
 */
public class CommentsUpdateEvent {
    public int type;
}
