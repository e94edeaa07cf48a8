/*
 * A RecyclerView adapter that shows a list of DynamicInfo notes, each as a NoteItemView row. A tap
 * opens the note's detail screen. The row's share, page-view and like callbacks are routed to the
 * share service and to statistics uploads, which are all built from getInfo. Pages of data are
 * appended through setShowModelList, and getItemCount reads the same list.
 */
package com.evterio.seedingmaster.page.newmaster.masterdetail;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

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
import com.evterio.seedingmaster.page.newmaster.notedetail.mvpnotedetail.DynamicDetailActivity;

import java.util.ArrayList;
import java.util.List;

public class NewMasterDetailAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<DynamicInfo> showModelList;
    /**
     * Passed to every row on bind; starts at 1 until setLabelType changes it.
     */
    private int labelType = 1;
    private String isCache;

    public NewMasterDetailAdapter(Context context) {
        this.context = context;
    }

    /**
     * Creates and stores an empty list on first access, so callers always get a non-null list and
     * any changes they make to it show up in the adapter.
     */
    public List<DynamicInfo> getShowModelList() {
        if (showModelList == null){
            showModelList = new ArrayList<>();
        }
        return showModelList;
    }

    /**
     * The first call adopts the caller's list instance itself, and later calls append to it. A
     * null first argument leaves the adapter empty, but a null argument after that makes addAll
     * throw a NullPointerException. No change notification is sent here, so callers must refresh
     * the RecyclerView themselves.
     */
    public void setShowModelList(List<DynamicInfo> modelList) {
        if (showModelList == null){
            showModelList = modelList;
        }else{
            showModelList.addAll(modelList);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Each holder wraps a new NoteItemView built in code from the parent's context, so no
        // layout resource is inflated.
        NoteItemView itemView = new NoteItemView(viewGroup.getContext());
        return new MasterDetailViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        final NoteItemView itemView = (NoteItemView) viewHolder.itemView;
        // All listeners are set again on every bind and capture this bind's position, so a
        // recycled view never keeps a previous row's handlers.
        final DynamicInfo model = showModelList.get(position);

        itemView.setLabelType(labelType);
        itemView.setDynamic(model);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position and page values are stored in the shared ViewCountApi and
                // DynamicDeleteUtils singletons before the launch, so they are already set when
                // the detail activity starts.
                ViewCountApi.getInstance().setItemPosition(position);
                ViewCountApi.getInstance().setPage(3);

                DynamicInfo model = showModelList.get(position);
                DynamicDeleteUtils.getInstance().setPage(2);
                DynamicDeleteUtils.getInstance().setPosition(position);
                if (model != null) {
                    String circleId = model.getCircleId();
                    if (!TextUtils.isEmpty(circleId)) {
                        // Strips a JSON-array wrapper from the circle id. For example, ["abc"]
                        // becomes abc and a plain abc is left as it is, but ["a","b"] becomes
                        // a","b.
                        circleId = circleId.replace("[\"","").replace("\"]","");
                    }
                    DynamicDetailActivity.launch(view.getContext(), model.getDocid(), circleId, model.getUserid());
                }
            }
        });
        itemView.setShareClickListener(new NoteItemView.ShareClickListener() {
            @Override
            public void doShare(DynamicInfo model, View view) {
                share(view, model);
            }

            @Override
            public void doAddPv(DynamicInfo model) {
                pvUploadLog(model);
            }
        });

        itemView.setAddLikeListener(new NoteItemView.AddLikeListener() {
            @Override
            public void doLike(DynamicInfo model) {
                likeUploadLog(model);
            }
        });
    }

    /**
     * Builds the statistics record shared by the share, page-view and like uploads. Note fields
     * come from the model, the user id is the currently signed-in user, and the type and page id
     * are fixed. shareUploadLog adds the share channel afterwards.
     */
    private StatisticsInfo getInfo(DynamicInfo model) {
        StatisticsInfo info = new StatisticsInfo();
        info.docId = model.getDocid();
        info.source = model.getContentType();
        info.userId = IService.getService(IUserData.class).getUserId();
        info.docCompanyId = model.getCompanyid();
        info.docType = StatisticsInfo.getDocType(model.getArticleType());
        info.title = model.getTitle();
        info.type = "mthContent";
        info.pageId = "circleHomePage";
        info.docUserId = model.getUserid();
        info.userName = model.getAuthor();
        return info;
    }

    /**
     * 上传分享数据日志
     * @param model
     * @param p
     */
    private void shareUploadLog(DynamicInfo model, IShare.Platform p) {
        StatisticsInfo info = getInfo(model);
        info.shareChannel = StatisticsInfo.getShareChannel(p);
        IService.getService(ILog.class).addActionLogByShare(info);
    }

    /**
     * 上传pv日志
     * @param model
     */
    private void pvUploadLog(DynamicInfo model) {
        IService.getService(ILog.class).addActionLogByPv(getInfo(model));
    }

    /**
     * 上传点赞日志
     * @param model
     */
    private void likeUploadLog(DynamicInfo model) {
        IService.getService(ILog.class).addActionLogByLike(getInfo(model));
    }


    private void share(final View view, final DynamicInfo model) {
        if (model == null) {
            return;
        }
        // The document id and query parameters are appended straight onto the H5 base URL. For
        // docid 123 this gives base + "123&downloadTips=true&isCache=" + commentType +
        // "&stype=mthContent".
        final String shareUrl = CommonApi.getDynamicDetailH5Url() + model.getDocid() + "&downloadTips=true&isCache=" + RippleApi.getInstance().getCommentType() + "&stype=mthContent";
        final String imgUrl;
        List<DynamicInfo.Image> list = model.getImages();
        // The first image becomes the share thumbnail. With no images the thumbnail is an empty
        // string.
        if (list != null && list.size() > 0) {
            imgUrl = list.get(0).getIurl();
        } else {
            imgUrl = "";
        }
        final ShareInfo shareInfo = new ShareInfo();
        shareInfo.imgUrl = imgUrl;
        shareInfo.title = model.getSrcontent();
        // The description uses the embedded user's name and falls back to the author field when no
        // user object is present.
        shareInfo.description = null == model.getUser() ? model.getAuthor() :
                model.getUser().getName();
        shareInfo.pathUrl = shareUrl;
        shareInfo.shareAction = true;

        // Share, copy and report listeners are registered on every call before share is invoked,
        // so they see this note's model and URL. A share is logged at start with the chosen
        // channel, not only after it succeeds.
        IService.getService(IShare.class).addShareListener(new IShare.IShareListener() {

            @Override
            public void start(IShare.Platform channel) {
                shareUploadLog(model, channel);
            }

            @Override
            public void onSuccess(IShare.Platform channel, ShareInfo shareInfo) {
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

        // Turns on the copy action. A copy puts the share URL on the clipboard using the
        // application context and logs it as a COPY-channel share.
        shareInfo.copyShow = true;
        IService.getService(IShare.class).addActionListener(new IShare.IActionListener() {
            @Override
            public void copy() {
                CopyUtils.copy(RippleApi.getInstance().getContext(), shareUrl);
                ToastUtils.show("复制成功");
                shareUploadLog(model, IShare.Platform.COPY);
            }
        });

        IService.getService(IShare.class).addReportListener(new IShare.IReportListener() {
            @Override
            public void report() {
                // Signed-out users are sent to login instead of the report dialog. The dialog
                // receives the raw circle id, without the bracket stripping done on tap.
                if (!IService.getService(IUserData.class).isLogined()) {
                    Router.launchLoginActivity(context);
                } else {
                    ReportDialog reportDialog = new ReportDialog(context);
                    reportDialog.setContentInfo(model.getCompanyid(), model.getDocid(), ReportInfo.REPORT_ACTIONS, model.getCircleId());
                    reportDialog.show();
                }
            }
        });
        // The view's context must be an Activity, otherwise this cast throws a ClassCastException.
        IService.getService(IShare.class).share((Activity) view.getContext(), shareInfo);
    }

    public void setLabelType(int type) {
        this.labelType = type;
    }

    @Override
    public int getItemCount() {
        return null == showModelList ? 0 : showModelList.size();
    }

    public class MasterDetailViewHolder extends RecyclerView.ViewHolder {

        public MasterDetailViewHolder(View itemView) {
            super(itemView);
        }
    }

    public void setIsCache(String type) {
        isCache = type;
    }
}
