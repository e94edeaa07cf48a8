package com.evterio.usercenter.functions.subpage.comment;

import com.evterio.base.business.model.CommentInfo;
import com.evterio.base.mvp.baseui.BaseView;

import java.util.List;

/**
 * Contract between a comment management list and its presenter; each request takes a JSON body.
 */
public class CommentsManagerListConstant {
    interface CommentsManagerListView extends BaseView {
        void queryCommentsSuccess(List<CommentInfo> list);

        void updateFansSuccess(boolean success, int newStatus);

        void updateCommentsSuccess(boolean success);
    }

    interface ICommentsManagerListPresenter {
        void queryComments4Page(String data);

        void updateFansById(String data, int newStatus);

        void updateComment(String data);
    }
}
