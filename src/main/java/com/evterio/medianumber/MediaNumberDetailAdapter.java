/*
 * A RecyclerView adapter for a content list that picks a row view from each item's article type
 * and binds the item to it. Rows report page views, shares, follows and likes back to the adapter,
 * which builds a StatisticsInfo for each and hands it to the ILog service. A click on a note row
 * records the row position and page in ViewCountApi and DynamicDeleteUtils before opening the
 * detail screen. applyViewCount later reads ViewCountApi back to patch that row, and the page set
 * through setPosition ties the two steps together.
 */
package com.evterio.medianumber;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.evterio.base.RippleApi;
import com.evterio.base.business.CommonApi;
import com.evterio.base.business.DynamicDeleteUtils;
import com.evterio.base.business.ViewCountApi;
import com.evterio.base.business.model.DynamicInfo;
import com.evterio.base.business.ui.NoteItemView;
import com.evterio.base.router.Router;
import com.evterio.base.service.IService;
import com.evterio.base.service.log.ILog;
import com.evterio.base.service.log.StatisticsInfo;
import com.evterio.base.service.report.ReportInfo;
import com.evterio.base.service.share.IShare;
import com.evterio.base.service.share.ShareInfo;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.dialog.ReportDialog;
import com.evterio.base.utils.CopyUtils;
import com.evterio.base.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class MediaNumberDetailAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<DynamicInfo> datas;
    /**
     * Compared in getInfo against a fixed literal to choose the statistics doc type and page id.
     */
    private String sourceType;
    /**
     * Page index set through setPosition; it is matched against ViewCountApi's page so that
     * applyViewCount patches only rows from this list.
     */
    private int page;
    /**
     * Written into each note item before that item is bound as a note row.
     */
    private int identity;


    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    public MediaNumberDetailAdapter(Context context, int identity) {
        this.context = context;
        this.identity = identity;
    }

    public List<DynamicInfo> getDatas() {
        // Creates an empty list on first access, so this method never returns null.
        if (datas == null) {
            datas = new ArrayList<>();
        }
        return datas;
    }

    public void setDatas(List<DynamicInfo> datas) {
        // A null argument clears the list, and the first non-null list is kept as the same
        // reference. Any later list is appended, so repeated paging calls add rows rather than
        // replace them.
        if (datas == null || this.datas == null) {
            this.datas = datas;
        } else {
            this.datas.addAll(datas);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout itemLayout;
        // viewType is the item's article type from getItemViewType: 0 gives a note row, 2 a
        // picture collection, 3 a short video. 1 and any other value, including -1, give a left
        // text right picture row.
        switch (viewType) {
            case 1: {
                itemLayout = new LeftTextRightPicView(parent.getContext());
                break;
            }
            case 0: {
                itemLayout = new NoteItemView(parent.getContext());
                break;
            }
            case 2: {
                itemLayout = new PicsCollectionView(parent.getContext());
                break;
            }
            case 3: {
                itemLayout = new ShortVideoView(parent.getContext());
                break;
            }
            default: {
                itemLayout = new LeftTextRightPicView(parent.getContext());
                break;
            }
        }
        return new ViewHolder(itemLayout);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final View itemView = holder.itemView;
        // Dispatch is by the row view's class, so each branch matches the view that
        // onCreateViewHolder built for this view type.
        if (itemView instanceof LeftTextRightPicView) {
            LeftTextRightPicView view = (LeftTextRightPicView) itemView;
            view.setData(datas.get(position));
        } else if (itemView instanceof ShortVideoView) {
            ShortVideoView view = (ShortVideoView) itemView;
            view.setData(datas.get(position), position);
            view.setPage(page);
            view.setPvAddListener(new ShortVideoView.PvShareListener() {
                @Override
                public void onAddPv(DynamicInfo dynamicInfo) {
                    pvUploadLog(dynamicInfo);
                }

                @Override
                public void onAddShare(DynamicInfo dynamicInfo, IShare.Platform platform) {
                    shareUploadLog(dynamicInfo, platform);
                }
            });
        } else if (itemView instanceof NoteItemView) {
            NoteItemView view = (NoteItemView) itemView;
            DynamicInfo info = datas.get(position);
            // Identity is set on the model before setDynamic, so the note row sees it during
            // binding.
            if (info != null) {
                info.setIdentity(identity);
            }
            view.setDynamic(datas.get(position), 1);
            view.setShareClickListener(new NoteItemView.ShareClickListener() {
                @Override
                public void doShare(final DynamicInfo item, View lineView) {
                    share(lineView, item);
                }

                @Override
                public void doAddPv(DynamicInfo dynamicInfo) {
                    pvUploadLog(dynamicInfo);
                }
            });
            view.setAttentionAddListener(new NoteItemView.AttentionAddListener() {
                @Override
                public void doAttention(DynamicInfo info) {
                    attentionUploadLog(info);
                }
            });
            view.setAddLikeListener(new NoteItemView.AddLikeListener() {
                @Override
                public void doLike(DynamicInfo info) {
                    likeUploadLog(info);
                }
            });
            // The listener captures the bound position and reads the item again from the list at
            // click time.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DynamicInfo item = datas.get(position);
                    if (item != null) {
                        ViewCountApi.getInstance().setItemPosition(position);
                        ViewCountApi.getInstance().setPage(page);

                        DynamicDeleteUtils.getInstance().setPosition(position);
                        // Page 0 is recorded as 4 in DynamicDeleteUtils, and any other page as 5.
                        DynamicDeleteUtils.getInstance().setPage(page == 0 ? 4 : 5);

                        String circleId = item.getCircleId();
                        // Strips a JSON-array wrapper, so a circle id stored as ["abc"] becomes
                        // abc.
                        if (!TextUtils.isEmpty(circleId)) {
                            circleId = circleId.replace("[\"", "").replace("\"]", "");
                        }
                        Bundle bundle = new Bundle();
                        bundle.putString("docId", item.getDocid());
                        bundle.putString("circleId", circleId);
                        bundle.putString("userId", item.getUserid());
                        Router.launchDynamicdetailActivity(v.getContext(), bundle);
                    }
                }
            });
        } else if (itemView instanceof PicsCollectionView) {
            PicsCollectionView view = (PicsCollectionView) itemView;
            view.setPicsColl(datas.get(position));
        }
    }

    /**
     * Builds the statistics record shared by all four log methods below; the user id is read from
     * the user data service at call time.
     */
    private StatisticsInfo getInfo(DynamicInfo info) {
        StatisticsInfo si = new StatisticsInfo();
        si.docId = info.getDocid();
        si.userId = IService.getService(IUserData.class).getUserId();
        si.docCompanyId = info.getCompanyid();
        si.title = info.getTitle();
        // Items whose source type matches this literal are logged as doc type 0 on the circle home
        // page; all others are logged by their own article type on the official home page.
        if ("七彩号".equals(sourceType)) {
            si.docType = StatisticsInfo.getDocType(0);
            si.pageId = "circleHomePage";
        } else {
            si.docType = StatisticsInfo.getDocType(info.getArticleType());
            si.pageId = "officialHomePage";
        }
        si.source = info.getContentType();
        si.type = "mthContent";
        si.docUserId = info.getUserid();
        si.userName = info.getAuthor();
        return si;
    }

    private void shareUploadLog(DynamicInfo info, IShare.Platform platform) {
        StatisticsInfo si = getInfo(info);
        // Shares are the only logs that add a channel, mapped from the chosen platform.
        si.shareChannel = StatisticsInfo.getShareChannel(platform);
        IService.getService(ILog.class).addActionLogByShare(si);
    }

    private void pvUploadLog(DynamicInfo info) {
        StatisticsInfo si = getInfo(info);
        IService.getService(ILog.class).addActionLogByPv(si);
    }

    private void attentionUploadLog(DynamicInfo info) {
        StatisticsInfo si = getInfo(info);
        IService.getService(ILog.class).addActionLogByAttention(si);
    }

    private void likeUploadLog(DynamicInfo info) {
        StatisticsInfo si = getInfo(info);
        IService.getService(ILog.class).addActionLogByLike(si);
    }

    @Override
    public int getItemViewType(int position) {
        // With no list yet, -1 is returned, which onCreateViewHolder handles with its default row.
        if (datas != null) {
            DynamicInfo info = datas.get(position);
            return info.getArticleType();
        }
        return -1;
    }

    @Override
    public int getItemCount() {
        if (datas != null) {
            return datas.size();
        }
        return 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Applies what a detail screen opened from this list handed back through ViewCountApi (like,
     * like count, comment count and, for a video, plays) to the row it recorded, then resets it.
     */
    public void applyViewCount() {
        ViewCountApi api = ViewCountApi.getInstance();
        // Applies only a recorded position above -1 that comes from the same page. For example, a
        // click on row 3 with page 0 stored position 3 and page 0, and this adapter applies that
        // record only if its own page is also 0.
        if (api.getItemPosition() > -1 && page == api.getPage()) {
            DynamicInfo info = getDatas().get(api.getItemPosition());
            // Like state and count are copied only when ViewCountApi marks the item for refresh;
            // the like count comes from getViewCount.
            if (api.isRefreshItem()) {
                info.setLikeNum(api.getViewCount());
                info.setSupport(api.isLiked() ? 1 : 0);
                if (info.getStatistic() != null) {
                    info.getStatistic().setCheckFlag(api.isLiked());
                }
            }
            if (api.isComment() && api.getCommentNum() > -1) {
                info.setCommentNum(api.getCommentNum());
            }
            // Action type 2 carries a new view count, which is applied unless it is -1.
            if (api.getActionType() == 2 && api.getRefreshViewCount() != -1) {
                info.setPv(api.getRefreshViewCount());
            }
            notifyItemChanged(api.getItemPosition());
            // The record is reset after it is applied, so a later call cannot apply it twice.
            api.reset();
        }
    }

    /**
     * Stores the page index that row clicks and applyViewCount read.
     */
    public void setPosition(int page) {
        this.page = page;
    }

    private void share(View lineView, final DynamicInfo item) {
        if (item == null) {
            return;
        }
        // The share link is the detail H5 base URL with the doc id appended, followed by query
        // flags that include the current comment type. The copy action also puts this link on the
        // clipboard.
        final String path = CommonApi.getDynamicDetailH5Url() + item.getDocid() + "&downloadTips=true&isCache=" +
                RippleApi.getInstance().getCommentType() + "&stype=mthContent";

        String thumbnail = "";
        List<DynamicInfo.Image> images = item.getImages();
        // The first image, if there is one, becomes the share picture; otherwise an empty string
        // is sent.
        if (images != null && images.size() > 0) {
            thumbnail = images.get(0).getIurl();
        }

        final ShareInfo si = new ShareInfo();
        si.imgUrl = thumbnail;
        si.title = item.getSrcontent();
        si.description = item.getUser() == null ? item.getAuthor() : item.getUser().getName();
        si.pathUrl = path;
        si.shareAction = true;

        // The start callback logs the share with the chosen platform, while the result callbacks
        // only show a toast.
        IService.getService(IShare.class).addShareListener(new IShare.IShareListener() {
            @Override
            public void start(IShare.Platform platform) {
                shareUploadLog(item, platform);
            }

            @Override
            public void onSuccess(IShare.Platform platform, ShareInfo si) {
                ToastUtils.show("分享成功！");
            }

            @Override
            public void onError() {
                ToastUtils.show("分享失败！");
            }

            @Override
            public void onCancel() {
                ToastUtils.show("取消分享！");
            }
        });
        // Enables the copy entry, whose handler copies the link, shows a toast and logs a share on
        // the COPY channel.
        si.copyShow = true;
        IService.getService(IShare.class).addActionListener(new IShare.IActionListener() {
            @Override
            public void copy() {
                CopyUtils.copy(RippleApi.getInstance().getContext(), path);
                ToastUtils.show("复制成功");
                shareUploadLog(item, IShare.Platform.COPY);
            }
        });
        IService.getService(IShare.class).addReportListener(new IShare.IReportListener() {
            @Override
            public void report() {
                // Reporting needs a logged-in user; without one, the login screen opens instead of
                // the report dialog.
                if (!IService.getService(IUserData.class).isLogined()) {
                    Router.launchLoginActivity(context);
                } else {
                    ReportDialog reportDialog = new ReportDialog(context);
                    reportDialog.setContentInfo(item.getCompanyid(), item.getDocid(), ReportInfo.REPORT_ACTIONS, item.getCircleId());
                    reportDialog.show();
                }
            }
        });
        // The row view's context is cast to Activity for the share call.
        IService.getService(IShare.class).share((Activity) lineView.getContext(), si);
    }
}
