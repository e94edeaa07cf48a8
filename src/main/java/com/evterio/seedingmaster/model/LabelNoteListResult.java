package com.evterio.seedingmaster.model;

import com.evterio.base.business.model.PostModel;
import com.evterio.base.model.BaseListModel;

/**
 * One page of a label's posts: {"code":0,"data":[post, ...]}.
 */
public class LabelNoteListResult extends BaseListModel<PostModel> {
}
