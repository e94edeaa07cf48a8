package com.evterio.news.model;

import com.evterio.base.model.BaseBodyDocModel;

/**
 * One module of the list data: {"docs":{page fields, "results":[...]}}.
 */
public class MediaNumResult extends BaseBodyDocModel<DocsModel<MediaNumInfo>> {
}
