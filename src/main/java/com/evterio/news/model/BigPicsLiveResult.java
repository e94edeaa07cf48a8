package com.evterio.news.model;

import com.evterio.base.model.BaseBodyDocModel;

/**
 * One module of the list data: {"docs":{page fields, "results":[...]}}.
 */
public class BigPicsLiveResult extends BaseBodyDocModel<LiveModel> {
}
