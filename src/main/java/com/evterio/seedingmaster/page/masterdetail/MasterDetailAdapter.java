/*
 * Binds a list of PostModel posts to NoteItemView rows in a RecyclerView. Pages are appended
 * through setShowModelList. labelType and isCache are adapter-wide values set from outside and
 * read at bind, click or share time, so a change reaches rows bound or tapped afterwards. Tapping
 * a row records its position and a page value in ViewCountApi, then opens note detail with the
 * post serialized as JSON. The share button on every row goes through one shared listener. That
 * listener builds a share URL and registers share, copy and report callbacks on the IShare service
 * before opening the share UI.
 */
package com.evterio.seedingmaster.page.masterdetail;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.evterio.base.RippleApi;
import com.evterio.base.business.CommonApi;
import com.evterio.base.business.ViewCountApi;
import com.evterio.base.business.model.PostModel;
import com.evterio.base.business.ui.NoteItemView;
import com.evterio.base.router.Router;
import com.evterio.base.service.IService;
import com.evterio.base.service.report.ReportInfo;
import com.evterio.base.service.share.IShare;
import com.evterio.base.service.share.ShareInfo;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.dialog.ReportDialog;
import com.evterio.base.utils.CopyUtils;
import com.evterio.base.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class MasterDetailAdapter extends RecyclerView.Adapter {

    /**
     * Stays null until the first page is set or getShowModelList is called, and getItemCount
     * treats null as an empty list.
     */
    private List<PostModel> showModelList;
    private int labelType;
    private Context context;
    private String isCache;

    public MasterDetailAdapter(Context context){
        this.context = context;
    }

    /**
     * Creates and keeps an empty list when none exists yet, so the caller gets the very list the
     * adapter shows, and later setShowModelList calls append to it.
     */
    public List<PostModel> getShowModelList() {
        if (showModelList == null) {
            showModelList = new ArrayList<>();
        }
        return showModelList;
    }

    /**
     * The first call keeps the given list object itself, and later calls append to it; for
     * example, two pages of 10 posts give 20 rows. Nothing is notified here, so the caller must
     * refresh the RecyclerView afterwards.
     */
    public void setShowModelList(List<PostModel> data) {
        if (showModelList == null) {
            showModelList = data;
        } else {
            showModelList.addAll(data);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // There is a single view type, so every row is a new NoteItemView.
        NoteItemView itemView = new NoteItemView(parent.getContext());
        return new MasterDetailViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        NoteItemView itemView = (NoteItemView) holder.itemView;
        // position is captured as a final in the click listener, so the click reports the position
        // the row had when it was bound.
        final PostModel postModel = showModelList.get(position);

        itemView.setLabelType(labelType);
        itemView.setPostData(postModel);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Position and page are stored in the shared ViewCountApi singleton before the
                // detail screen opens.
                ViewCountApi.getInstance().setItemPosition(position);
                ViewCountApi.getInstance().setPage(3);

                Bundle bundle = new Bundle();
                bundle.putInt("type", labelType);
                // The detail screen receives the whole post as a JSON string under "info", next to
                // "type" and "isCache".
                bundle.putString("info", JSON.toJSONString(postModel));
                bundle.putString("isCache", isCache);
                Router.launchNewNoteDetailActivity(v.getContext(), bundle);
            }
        });
        // All rows share one listener instance, which gets the tapped post from NoteItemView on
        // each call.
        itemView.setShareOnclickListener(shareOnclickListener);
    }

    public void setLabelType(int type){
        labelType = type;
    }

    @Override
    public int getItemCount() {
        return showModelList == null ? 0 : showModelList.size();
    }

    public class MasterDetailViewHolder extends RecyclerView.ViewHolder {
        public MasterDetailViewHolder(View itemView) { super(itemView); }
    }

    private NoteItemView.ShareOnclickListener shareOnclickListener = new NoteItemView.ShareOnclickListener() {
        @Override
        public void doShare(final PostModel postModel, View view) {
            // For postId "p1", isCache "yes" and type 2, the URL prefix is followed by
            // "p1&downloadTips=true&isCache=yes&stype=2".
            final String shareUrl = CommonApi.getPostH5Url() + postModel.getPostId()+"&downloadTips=true"+"&isCache="+isCache+"&stype="+postModel.getType();
            List<String> singleImageUrl = postModel.getImages();
            // Only the first image is shared, and a post with no images shares an empty image URL.
            String imageUrl = "";
            if (singleImageUrl !=null && singleImageUrl.size() >0){
                imageUrl = singleImageUrl.get(0);
            }
            ShareInfo shareInfo = new ShareInfo();
            shareInfo.imgUrl =imageUrl;
            shareInfo.title = postModel.getContent();
            shareInfo.description = postModel.getUserName();
            shareInfo.pathUrl = shareUrl;

            shareInfo.shareAction = true;
            // A new share listener is registered on each share tap. It shows a toast on success,
            // error and cancel, and does nothing on start.
            IService.getService(IShare.class).addShareListener(new IShare.IShareListener() {
                @Override
                public void start(IShare.Platform platform) {}

                @Override
                public void onSuccess(IShare.Platform platform, ShareInfo shareInfo) {
                    ToastUtils.show("分享成功！");
                }

                @Override
                public void onError() { ToastUtils.show("分享失败！");}

                @Override
                public void onCancel() { ToastUtils.show("取消分享！");}
            });

            shareInfo.copyShow = true;
            // The copy callback copies the same shareUrl built above, using the application-wide
            // context from RippleApi.
            IService.getService(IShare.class).addActionListener(new IShare.IActionListener() {
                @Override
                public void copy() {
                    CopyUtils.copy(RippleApi.getInstance().getContext(), shareUrl);
                    ToastUtils.show("复制成功");
                }
            });

            IService.getService(IShare.class).addReportListener(new IShare.IReportListener() {
                @Override
                public void report() {
                    // Reporting needs a logged-in user, so a user who is not logged in is sent to
                    // login and no dialog opens.
                    if (!IService.getService(IUserData.class).isLogined()) {
                        Router.launchLoginActivity(context);
                        return;
                    }
                    ReportDialog dialog = new ReportDialog(context);
                    dialog.setContentInfo(postModel.getCompanyId(), postModel.getPostId(), ReportInfo.REPORT_ACTIONS, postModel.getCircleId());
                    dialog.show();
                }
            });

            // The cast requires the share button to sit inside an Activity; any other context type
            // throws ClassCastException.
            IService.getService(IShare.class).share((Activity) view.getContext(), shareInfo);
        }

        @Override
        public void doAddPv(PostModel postModel) {

        }
    };

    /**
     * The value is read whenever a row is tapped or shared, not stored per row.
     */
    public void setIsCache(String isCache) {
        this.isCache = isCache;
    }
}
