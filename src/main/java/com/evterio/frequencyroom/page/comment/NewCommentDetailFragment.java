/*
 * Lists the replies to one comment page by page. requestData asks CommentDetailApi for a page, and
 * the results come back through the DetailListener callbacks onSuccess and onError. On page 1 the
 * adapter list is cleared and the main comment is inserted at the top as a type 1 item; later
 * pages are handed to setmMessageList as received. A delete tap reads the row position from the
 * view tag, asks for confirmation, then deletes through IComment and removes the row on success.
 */
package com.evterio.frequencyroom.page.comment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.evterio.base.business.model.CommentInfo;
import com.evterio.base.service.IComment;
import com.evterio.base.service.IService;
import com.evterio.base.ui.dialog.CommonDialog;
import com.evterio.base.ui.recyclerextension.BaseRecyclerViewFragment;
import com.evterio.base.utils.ToastUtils;
import com.evterio.seedingmaster.model.DetailItemModel;

import java.util.List;

public class NewCommentDetailFragment extends BaseRecyclerViewFragment implements CommentDetailApi.DetailListener {


    private static final String POSTING_INFO = "POSTING_INFO";
    private static final String TYPE = "TYPE";

    private CommentDetailApi postingDetailApi;
    private NewCommentDetailAdapter adapter;
    private CommonDialog commonDialog;
    private CommentInfo commentInfo;

    private String type;

    /**
     * putParcelable requires CommentInfo to be Parcelable; the activity passes the instance it
     * parsed from its intent.
     */
    public static NewCommentDetailFragment newInstance(CommentInfo posting, String type) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(POSTING_INFO, posting);
        bundle.putString(TYPE, type);
        NewCommentDetailFragment fragment = new NewCommentDetailFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void getDataFromBundle() {
        commentInfo = getArguments().getParcelable(POSTING_INFO);
        type = getArguments().getString(TYPE);
        // The API is keyed by the main comment's id and type, and registering this fragment as its
        // listener routes each page result to onSuccess or onError.
        postingDetailApi = new CommentDetailApi(commentInfo.getCommentId(), type);
        postingDetailApi.setListener(this);
    }

    @Override
    public void requestData(int pageNum) {
        postingDetailApi.queryCommentList(pageNum);
    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        // A new adapter is made on each call and kept in the field that the page and delete
        // callbacks use.
        adapter = new NewCommentDetailAdapter(getActivity());
        adapter.setListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each item's delete view carries its adapter position as an Integer tag; a
                // negative value is ignored.
                int position = (int) v.getTag();
                if (position >= 0){
                    DetailItemModel model = (DetailItemModel) adapter.getmMessageList().get(position);
                    if (model != null) {
                        CommentInfo commentInfo = model.getCommentInfo();
                        // The position is stored on the CommentInfo so that the delete callback
                        // knows which row to drop.
                        commentInfo.setPosition(position);
                        if (commentInfo != null) {
                            showDeleteDialog(commentInfo);
                        }
                    }
                }
            }
        });
        return adapter;
    }

    private void showDeleteDialog(final CommentInfo commentInfo) {
        commonDialog = new CommonDialog(getContext());
        commonDialog.setMessage("确定要删除吗？");
        // The left button confirms the delete and the right one only closes the dialog.
        commonDialog.setLeftButtonText("确定");
        commonDialog.setRightButtonText("取消");
        commonDialog.setLeftButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commonDialog.dismiss();
                deleteComment(commentInfo);
            }
        });
        commonDialog.setRightButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commonDialog.dismiss();
            }
        });
        commonDialog.show();
    }

    private void deleteComment(final CommentInfo commentInfo) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("sid", commentInfo.getSid());
        jsonObject.put("commentId", commentInfo.getCommentId());
        IService.getService(IComment.class).deleteComment(jsonObject.toString(), new IComment.CommentDeleteCallback() {
            @Override
            public void onDelete(boolean result) {
                if (result) {
                    int position = commentInfo.getPosition();
                    // A position of -1 or less means none was recorded, so the list is left as is.
                    if (position > -1) {
                        adapter.getmMessageList().remove(position);
                        adapter.notifyItemRemoved(position);
                    }
                } else {
                    ToastUtils.show("删除失败");
                }
            }
        });
    }

    @Override
    public void onSuccess(int pageNum, List<DetailItemModel> detailItemModels) {
        // On page 1 the header is inserted before hasMoreData is called, so its count includes it:
        // for example, 10 replies are reported as 11.
        if (detailItemModels != null && detailItemModels.size() > 0) {
            if (pageNum == 1) {
                requestComplete();
                adapter.getmMessageList().clear();
                adapter.notifyDataSetChanged();
                DetailItemModel detailItemModel = new DetailItemModel();
                detailItemModel.setType(1);
                detailItemModel.setCommentInfo(commentInfo);
                detailItemModels.add(0, detailItemModel);
            }
            hasMoreData(detailItemModels.size(), pageNum);
            adapter.setmMessageList(detailItemModels);
            adapter.notifyDataSetChanged();
        } else {
            if (pageNum == 1) {
                requestComplete();
                adapter.getmMessageList().clear();
                adapter.notifyDataSetChanged();

                DetailItemModel detailItemModel = new DetailItemModel();
                detailItemModel.setType(1);
                detailItemModel.setCommentInfo(commentInfo);

                if (detailItemModels != null) {
                    detailItemModels.add(0, detailItemModel);
                    // This branch runs only for an empty list, which now holds just the header, so
                    // itemCount is 0.
                    int itemCount = detailItemModels.size() == 1 ? 0 : detailItemModels.size() - 1;
                    hasMoreData(itemCount, pageNum);
                    adapter.setmMessageList(detailItemModels);
                    adapter.notifyDataSetChanged();
                }
            } else {
                // An empty later page reports zero items and leaves the list untouched.
                hasMoreData(0, pageNum);
            }
        }
    }

    @Override
    public void onError(int pageNum) {
        // A failed first page empties the list and shows the empty state; a failed later page is
        // reported as zero items.
        if (pageNum == 1) {
            adapter.getmMessageList().clear();
            requestEmpty();
        } else {
            hasMoreData(0, pageNum);
        }
    }
}
