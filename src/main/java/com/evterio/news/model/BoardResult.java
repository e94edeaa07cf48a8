package com.evterio.news.model;

import com.evterio.base.model.BaseBodyDocModel;

/**
 * 防疫知识列表 和 紧急防疫告示列表 结构不一样
 */
public class BoardResult extends BaseBodyDocModel<BoardListModel> {
}
