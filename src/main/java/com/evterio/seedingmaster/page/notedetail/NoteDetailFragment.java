/*
 * Lists a post and its comments: the first row is the post itself, followed by comments fetched
 * page by page through NoteDetailApi, which reports back to onSuccess or onError.
 * getDataFromBundle reads the arguments set by newInstance, builds the API for the post id and
 * registers with EventBus. requestData(page) starts a fetch, including page 1 from the activity
 * after a new comment. A comment row click leads to a confirmation dialog and then to
 * IComment.deleteComment, and only on success is that row removed. An AddLikeEvent with add equal
 * to 1 plays the like animation.
 */
package com.evterio.seedingmaster.page.notedetail;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.evterio.base.business.event.AddLikeEvent;
import com.evterio.base.business.model.CommentInfo;
import com.evterio.base.business.model.PostModel;
import com.evterio.base.service.IComment;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.dialog.CommonDialog;
import com.evterio.base.ui.recyclerextension.BaseRecyclerViewFragment;
import com.evterio.base.utils.ToastUtils;
import com.evterio.seedingmaster.model.DetailItemModel;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 详情界面 List
 */
public class NoteDetailFragment extends BaseRecyclerViewFragment implements NoteDetailApi.DetailListener {

    private static final String POSTING_INFO = "POSTING_INFO";

    private static final String TYPE = "TYPE";

    private PostModel ugcModel;

    private NoteDetailApi postingDetailApi;

    private NoteDetailAdapter adapter;

    private int type;

    private CommonDialog commonDialog;

    public static NoteDetailFragment newInstance(PostModel ugcModel, int type) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(POSTING_INFO, ugcModel);
        bundle.putInt(TYPE, type);
        NoteDetailFragment fragment = new NoteDetailFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void getDataFromBundle() {
        ugcModel = (PostModel) getArguments().getParcelable(POSTING_INFO);
        type = getArguments().getInt(TYPE);
        postingDetailApi = new NoteDetailApi(ugcModel.getPostId());
        postingDetailApi.setListener(this);
        EventBus.getDefault().register(this);
    }

    @Override
    public void requestData(int page) {
        postingDetailApi.queryCommentList(page);
    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        adapter = new NoteDetailAdapter(getActivity());
        adapter.setType(type);
        // Tells the adapter whether the logged-in user's id equals the post author's id.
        adapter.setSelf(IService.getService(IUserData.class).getUserId().equals(ugcModel.getUserId()));
        adapter.setListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The clicked view's tag must hold the row index as an Integer. Negative indexes
                // are ignored.
                int  position = (Integer) view.getTag();
                if (position >= 0) {
                    final CommentInfo commentInfo = ((DetailItemModel) adapter.getmMessageList().get(position)).getCommentInfo();
                    // The index is stored on the comment so the delete callback knows which row to
                    // remove later.
                    commentInfo.setPosition(position);
                    if (commentInfo != null) {
                        showDeleteDialog(commentInfo);
                    }
                }

            }
        });
        return adapter;
    }

    private void showDeleteDialog(final CommentInfo commentInfo) {
        commonDialog = new CommonDialog(getContext());
        commonDialog.setMessage("确定要删除吗？");
        // The left button confirms the delete and the right one cancels.
        commonDialog.setLeftButtonText("确定");
        commonDialog.setRightButtonText("取消");
        commonDialog.setLeftButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                commonDialog.dismiss();
                deleteComment(commentInfo);
            }
        });
        commonDialog.setRightButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                commonDialog.dismiss();
            }
        });
        commonDialog.show();
    }

    private void deleteComment(final CommentInfo commentInfo) {
        JSONObject object = new JSONObject();
        object.put("sid", commentInfo.getSid());
        object.put("commentId", commentInfo.getCommentId());
        // The request body is a JSON object with the post id (sid) and the comment id. Removal
        // uses the index saved when the row was clicked.
        IService.getService(IComment.class).deleteComment(object.toString(), new IComment.CommentDeleteCallback() {
            @Override
            public void onDelete(boolean flag) {
                if (flag) {
                    int position = commentInfo.getPosition();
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
    public void onSuccess(int page, List<DetailItemModel> modelList) {
        if (modelList != null && modelList.size() > 0) {
            // On page 1 the old rows are cleared and the post row is put at index 0 with
            // hasComment true. Example: 10 comments become 11 rows, and hasMoreData receives 11.
            if (page == 1) {
                requestComplete();
                adapter.getmMessageList().clear();
                adapter.notifyDataSetChanged();

                DetailItemModel upostModel = new DetailItemModel();
                upostModel.setType(1);
                upostModel.setUgcModel(ugcModel);
                upostModel.setHasComment(true);
                modelList.add(0, upostModel);

            }
            hasMoreData(modelList.size(), page);
            adapter.setmMessageList(modelList);
            adapter.notifyDataSetChanged();


        } else {
            // An empty first page still shows the post row, with hasComment false. A null list
            // only clears the rows.
            if (page == 1) {

                requestComplete();

                adapter.getmMessageList().clear();
                adapter.notifyDataSetChanged();

                DetailItemModel upostModel = new DetailItemModel();
                upostModel.setType(1);
                upostModel.setUgcModel(ugcModel);
                upostModel.setHasComment(false);

                if (modelList != null) {
                    modelList.add(0, upostModel);
                    // Example: an empty list becomes just the post row (size 1), so 0 comments are
                    // reported.
                    hasMoreData(modelList.size() == 1 ? 0 : modelList.size() - 1, page);
                    adapter.setmMessageList(modelList);
                    adapter.notifyDataSetChanged();
                }

            } else {
                // An empty later page reports zero items for that page.
                hasMoreData(0, page);

            }
        }
    }

    @Override
    public void onError(int page) {
        // A failed first page shows the empty state. A failed later page reports zero items, like
        // an empty one.
        if (page == 1) {
            requestEmpty();
        } else {
            hasMoreData(0, page);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onLikeAnimPlay(AddLikeEvent event) {
        // Only add equal to 1 plays the animation; other values are ignored.
        if (event.add == 1) {

            showLikeAnim();
        }

    }

}
