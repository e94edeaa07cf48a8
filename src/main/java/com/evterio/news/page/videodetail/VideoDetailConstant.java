/*
 * Holds the two contracts of the video detail screen: request methods the presenter exposes, and
 * result callbacks the view receives, which VideoDetailPresenterImpl implements and calls. Both
 * interfaces are package-private, so only this package can use them.
 */
package com.evterio.news.page.videodetail;

import com.evterio.base.business.model.ContentDetailModel;
import com.evterio.base.mvp.baseui.BaseView;
import com.evterio.base.service.interact.SupportInfo;
import com.evterio.news.model.StatisticsModel;

public class VideoDetailConstant {

    interface IVideoDetailPresenter {
        void queryContentByDocId(String params);

        void queryLikeStatus(String params);

        void queryCollectStatus(String params);

        /**
         * The type decides the endpoint: "browse" uses one, any other value uses another.
         */
        void addCollect(String params,String type);

        void cancelCollect(String params);

        void addLike(SupportInfo supportInfo);

        void cancelLike(SupportInfo supportInfo);

        void queryContentNum(String params);

        void queryConfig();

        void attention(String params);

        void unsubscribe(String params);

        void checkBanned(String params);

        void addPv(String id, String name, String userId);
    }

    interface VideoDetailView extends BaseView {

        void queryDetailSuccess(ContentDetailModel contentDetailModel);

        void requestFailed(String tip);

        void updateCollPicStatus(boolean isFocused);

        /**
         * Receives the liked flag together with the like count to show.
         */
        void updateLikepicStatus(boolean isFlag, int num);

        void showSuccessCollectAnim();

        void showSuccessLikeAnim();

        void queryVedioStatisticsSuccess(StatisticsModel model);

        void queryCommentCheckStatus(String state);

        void updateFocusStatus(boolean flag);

        void updateFansCount(int count);

        void updateCommentEdit(boolean flag);

        void addPvSuccess(int num);
    }

}
