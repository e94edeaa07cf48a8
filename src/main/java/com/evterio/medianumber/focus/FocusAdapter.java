/*
 * Binds a feed of DynamicInfo items to a RecyclerView, choosing one of five item views from each
 * item's article type and wiring that view's callbacks to action-log uploads, sharing and detail
 * navigation. The hosting fragment fills the list through setModels, reads and edits it through
 * getModels, and makes the notify calls itself. Every log call builds its payload through getInfo,
 * so all events carry the same document, author and page fields. Tapping a note item stores its
 * position in ViewCountApi and DynamicDeleteUtils before the detail screen opens, and
 * FocusFragment reads those singletons back on resume to patch or remove that row.
 */
package com.evterio.medianumber.focus;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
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
import com.evterio.medianumber.LeftTextRightPicView;
import com.evterio.medianumber.PicsCollectionView;
import com.evterio.medianumber.ShortVideoView;

import java.util.ArrayList;
import java.util.List;

public class FocusAdapter extends RecyclerView.Adapter<FocusAdapter.ViewHolder> {
    /**
     * Kept for the ReportDialog and the login route opened from the share sheet's report action.
     */
    private Context context;
    /**
     * Stays null until getModels or setModels creates or adopts a list; getItemCount reports 0
     * while it is null.
     */
    private List<DynamicInfo> models;

    public FocusAdapter(Context context) {
        this.context = context;
    }

    /**
     * Creates the backing list on first use, so the fragment can clear or edit it before any data
     * has arrived.
     */
    public List<DynamicInfo> getModels() {
        if (models == null) {
            models = new ArrayList<>();
        }
        return models;
    }

    /**
     * The first call adopts the caller's list object itself and any later call appends to it. A
     * call made after getModels has run always appends, because getModels has already created an
     * empty list. No notify call is made here.
     */
    public void setModels(List<DynamicInfo> models) {
        if (this.models == null) {
            this.models = models;
        } else {
            this.models.addAll(models);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The case values are the article types returned by getItemViewType: -1 gives the
        // horizontal media-account strip, 0 a note, 2 a picture collection, 3 a short video, and
        // any other value falls to LeftTextRightPicView.
        switch (viewType) {
            case -1:
                ItemMediaHoriPicsView itemMediaHoriPicsView = new ItemMediaHoriPicsView(parent.getContext());
                return new ViewHolder(itemMediaHoriPicsView);
            case 0:
                NoteItemView noteItemView = new NoteItemView(parent.getContext());
                return new ViewHolder(noteItemView);

            case 2:
                PicsCollectionView dynamicVideoView = new PicsCollectionView(parent.getContext());
                return new ViewHolder(dynamicVideoView);

            case 3:
                ShortVideoView shortVideoView = new ShortVideoView(parent.getContext());
                return new ViewHolder(shortVideoView);
            default:
                LeftTextRightPicView leftTextRightPicView = new LeftTextRightPicView(parent.getContext());
                return new ViewHolder(leftTextRightPicView);
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int i) {
        // Dispatch is by the concrete class built in onCreateViewHolder rather than by view type,
        // so each branch must match one of those classes.
        View itemView = holder.itemView;
        if (itemView instanceof ItemMediaHoriPicsView) {
            ItemMediaHoriPicsView itemMediaHoriPicsView = ((ItemMediaHoriPicsView) itemView);
            // The strip view receives the item's results list, not the DynamicInfo itself.
            itemMediaHoriPicsView.setMediaNumberData((models.get(i)).getResults());
        } else if (itemView instanceof LeftTextRightPicView) {
            LeftTextRightPicView leftTextRightPicView = ((LeftTextRightPicView) itemView);
            leftTextRightPicView.setData(models.get(i));
        } else if (itemView instanceof ShortVideoView) {
            ShortVideoView shortVideoView = ((ShortVideoView) itemView);
            shortVideoView.setData(models.get(i), i);
            // Passes page 1 to the view, the same page number this adapter stores in ViewCountApi
            // when a note is clicked.
            shortVideoView.setPage(1);
            shortVideoView.setPvAddListener(new ShortVideoView.PvShareListener() {
                @Override
                public void onAddPv(DynamicInfo models) {
                    pvUploadLog(models);
                }

                @Override
                public void onAddShare(DynamicInfo models, IShare.Platform platform) {
                    // A share from a short video is logged both as a share and as a page view.
                    shareUploadLog(models, platform);
                    pvUploadLog(models);
                }
            });
        } else if (itemView instanceof NoteItemView) {
            NoteItemView noteItemView = ((NoteItemView) itemView);
            noteItemView.setDynamic(models.get(i));
            noteItemView.setShareClickListener(new NoteItemView.ShareClickListener() {
                @Override
                public void doShare(DynamicInfo item, View view) {
                    share(view, item);
                }

                @Override
                public void doAddPv(DynamicInfo item) {
                    pvUploadLog(item);
                }
            });
            noteItemView.setAttentionAddListener(new NoteItemView.AttentionAddListener() {
                @Override
                public void doAttention(DynamicInfo item) {
                    attentionUploadLog(item);
                }
            });
            noteItemView.setAddLikeListener(new NoteItemView.AddLikeListener() {
                @Override
                public void doLike(DynamicInfo item) {
                    // A like is logged both as a like and as a page view.
                    likeUploadLog(item);
                    pvUploadLog(item);
                }
            });

            noteItemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stores the position bound here, not the holder's current position;
                    // FocusFragment.onResume looks for page 1 and this position in ViewCountApi to
                    // copy like and comment changes back onto this row.
                    ViewCountApi.getInstance().setItemPosition(i);
                    ViewCountApi.getInstance().setPage(1);

                    final DynamicInfo info = models.get(i);

                    // Page 3 and this position let FocusFragment.onResume remove the row if the
                    // detail screen marks the item deleted.
                    DynamicDeleteUtils.getInstance().setPage(3);
                    DynamicDeleteUtils.getInstance().setPosition(i);

                    // Strips array brackets and quotes from the circle id, e.g. ["c1"] becomes c1"
                    // ] after the first replace and c1 after the second.
                    String circleId = info.getCircleId().replace("[\"", "");
                    circleId = circleId.replace("\"]", "");
                    Bundle bundle = new Bundle();
                    bundle.putString("docId", info.getDocid());
                    bundle.putString("circleId", circleId);
                    bundle.putString("userId", info.getUserid());
                    Router.launchDynamicdetailActivity(v.getContext(), bundle);
                }
            });
        } else if (itemView instanceof PicsCollectionView) {
            final PicsCollectionView uploadVideoView = ((PicsCollectionView) itemView);
            uploadVideoView.setPicsColl(models.get(i));
        }
    }

    /**
     * Builds the payload used by every action log: item fields, the current user id from
     * IUserData, and fixed type and page id values for this list. Callers add only event-specific
     * fields such as shareChannel.
     */
    private StatisticsInfo getInfo(DynamicInfo item) {
        StatisticsInfo info = new StatisticsInfo();
        info.docId = item.getDocid();
        info.source = item.getContentType();
        info.userId = IService.getService(IUserData.class).getUserId();
        info.docCompanyId = item.getCompanyid();
        info.docType = StatisticsInfo.getDocType(item.getArticleType());
        info.title = item.getTitle();
        info.type = "mthContent";
        info.pageId = "focusList";
        info.docUserId = item.getUserid();
        info.userName = item.getAuthor();
        info.beAttentionCompanyId = item.getCompanyid();
        info.beAttentionFansId = item.getAuthor();
        return info;
    }

    /**
     * Called from the short-video share callback, the share sheet's start callback and the copy
     * action.
     */
    private void shareUploadLog(DynamicInfo item, IShare.Platform platform) {
        StatisticsInfo info = getInfo(item);
        info.shareChannel = StatisticsInfo.getShareChannel(platform);
        IService.getService(ILog.class).addActionLogByShare(info);
    }

    private void pvUploadLog(DynamicInfo item) {
        IService.getService(ILog.class).addActionLogByPv(getInfo(item));
    }

    private void attentionUploadLog(DynamicInfo item) {
        IService.getService(ILog.class).addActionLogByAttention(getInfo(item));
    }

    private void likeUploadLog(DynamicInfo item) {
        IService.getService(ILog.class).addActionLogByLike(getInfo(item));
    }

    /**
     * Null items are ignored. The shared URL is the dynamic-detail H5 address followed by the doc
     * id and query flags, and the thumbnail is the first image's URL or an empty string when there
     * are no images.
     */
    private void share(View view, final DynamicInfo item) {
        if (item == null) {
            return;
        }
        String thumbnailUrl = "";

        String pathUrl = CommonApi.getDynamicDetailH5Url() + item.getDocid() +
                "&downloadTips=true&isCache=" + RippleApi.getInstance().getCommentType() + "&stype=mthContent";

        List<DynamicInfo.Image> images = item.getImages();
        if (images != null && images.size() > 0) {
            thumbnailUrl = images.get(0).getIurl();
        }

        ShareInfo shareInfo = new ShareInfo();
        shareInfo.imgUrl = thumbnailUrl;
        shareInfo.title = item.getSrcontent();
        String nickName;
        // The description falls back to the author field when no user object is attached.
        if (item.getUser() == null) {
            nickName = item.getAuthor();
        } else {
            nickName = item.getUser().getName();
        }
        shareInfo.description = nickName;
        shareInfo.pathUrl = pathUrl;
        shareInfo.shareAction = true;


        // All listeners are registered on the IShare service before share is called at the end, so
        // they are in place when the sheet opens; start is where the share gets logged.
        IService.getService(IShare.class).addShareListener(new IShare.IShareListener() {
            @Override
            public void start(IShare.Platform platform) {
                shareUploadLog(item, platform);
            }

            @Override
            public void onSuccess(IShare.Platform platform, ShareInfo shareInfo) {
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

        shareInfo.copyShow = true;
        IService.getService(IShare.class).addActionListener(new IShare.IActionListener() {
            @Override
            public void copy() {
                // Copies the same URL that would be shared, then logs the copy as a share on the
                // COPY platform.
                final String url = pathUrl;
                CopyUtils.copy(RippleApi.getInstance().getContext(), url);
                ToastUtils.show("复制成功");
                shareUploadLog(item, IShare.Platform.COPY);
            }
        });

        IService.getService(IShare.class).addReportListener(new IShare.IReportListener() {
            @Override
            public void report() {
                // Reporting requires login; a logged-out user is sent to the login screen instead
                // of the dialog.
                if (IService.getService(IUserData.class).isLogined()) {
                    ReportDialog reportDialog = new ReportDialog(context);
                    reportDialog.setContentInfo(item.getCompanyid(), item.getDocid(), ReportInfo.REPORT_ACTIONS, item.getCircleId());
                    reportDialog.show();
                } else {
                    Router.launchLoginActivity(context);
                }
            }
        });
        // The cast requires the view to sit in an Activity context; any other context throws
        // ClassCastException.
        IService.getService(IShare.class).share((Activity) view.getContext(), shareInfo);
    }

    @Override
    public int getItemViewType(int position) {
        // The item's article type selects the view built in onCreateViewHolder; -1 is returned
        // only while no list exists.
        if (models != null) {
            DynamicInfo item = models.get(position);
            return item.getArticleType();
        }
        return -1;
    }

    @Override
    public int getItemCount() {
        return models == null ? 0 : models.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
