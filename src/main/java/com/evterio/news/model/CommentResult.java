package com.evterio.news.model;

import com.evterio.base.business.model.CommentInfo;
import com.evterio.base.model.BaseListModel;

/**
 * One page of comments: {"code":0,"data":[comment, ...]}.
 */
public class CommentResult extends BaseListModel<CommentInfo> {
}
