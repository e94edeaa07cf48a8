/*
 * Shows one comment's detail screen. The comment arrives as a JSON string in the launch intent and
 * is handed to NewCommentDetailFragment, which shows the list, while this activity owns the bottom
 * input bar for posting a reply. Tapping the read-only commentContent opens the keyboard on
 * editview2, and a global layout listener shows the bottom bar above the keyboard and hides it
 * when the keyboard closes. Sending goes through addComment(View), which uploads the picked
 * picture first when there is one, then builds and posts the JSON body in addComment(View, List).
 * A BeComment event received over EventBus switches the target from the main comment to another
 * user's comment, held in beComment until a send succeeds or the keyboard closes on an empty
 * draft.
 */
package com.evterio.frequencyroom.page.comment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jzvd.JZVideoPlayer;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.business.CommonApi;
import com.evterio.base.business.GlobalLayoutListenerImpl;
import com.evterio.base.business.MainColorUtils;
import com.evterio.base.business.model.CommentInfo;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.model.BeComment;
import com.evterio.base.router.Router;
import com.evterio.base.service.IService;
import com.evterio.base.service.upload.IUpload;
import com.evterio.base.service.userdata.CallBack;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.BaseActivity;
import com.evterio.base.ui.dialog.CommonLoadingDialog;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.utils.HandlerUtils;
import com.evterio.base.utils.KeyboardUtils;
import com.evterio.base.utils.ToastUtils;
import com.evterio.frequencyroom.R;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as the single click listener for commentSend, emptyView, picsSelect, picDelete and
 * commentContent; onClick tells them apart by reference.
 */
public class NewCommentDetailActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Passed through to the fragment, and compared with "content" when building the request, to
     * decide whether others gets src "ugc".
     */
    private String type;
    /**
     * Holds at most one local path: onActivityResult clears it before adding, and both picDelete
     * and a successful post clear it. A non-empty list makes addComment upload before posting.
     */
    private ArrayList<String> pictures = new ArrayList<>();
    private ImageView picsSelect, picDelete, commentPics;
    private FrameLayout picLayout;
    private View emptyView;
    private TextView commentContent;
    private Button commentSend;
    private View rootView, bottom_layout;
    private EditText editview2;
    /**
     * Reply target. When it is null the post hangs off the main comment itself; it is set by
     * replayComment and cleared on success, on a self-reply, or when the keyboard closes with an
     * empty draft.
     */
    private BeComment beComment;
    /**
     * Read from the intent, with -1 when absent; the value 2 disables the entry field and skips
     * the speak-status query.
     */
    private int status;
    private CommonLoadingDialog commonLoadingDialog;

    /**
     * commentInfo must be a JSON string that fastjson can map onto CommentInfo, because
     * handleIntent parses it back into that class.
     */
    public static void launch(Context context, String commentInfo, String type, int status) {
        Intent intent = new Intent(context, NewCommentDetailActivity.class);
        intent.putExtra("info", commentInfo);
        intent.putExtra("type", type);
        intent.putExtra("status", status);
        context.startActivity(intent);
    }

    private CommentInfo commentInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Paired with the unregister in onDestroy so that replayComment receives BeComment events
        // for the whole life of the activity.
        EventBus.getDefault().register(this);

        setContentView(R.layout.fr_activity_posting_detail_layout);

        setImmersiveStatusBar(false, MainColorUtils.getMainColor(this));

        // Must run before initViews and before the fragment is created, since both read status,
        // type and commentInfo set here.
        handleIntent();

        initTitle();

        initViews();

        // This callback always runs after initViews. Its enabled state and hint therefore replace
        // the ones set there. It is not queried for status 2.
        if (status != 2 && IService.getService(IUserData.class).isLogined()) {
            IService.getService(IUserData.class).querySpeakStatus(new CallBack() {
                @Override
                public void status(boolean isShutUp) {
                    if (isShutUp) {
                        commentContent.setEnabled(true);
                        commentContent.setHint("写评论...");
                    } else {
                        commentContent.setEnabled(false);
                        commentContent.setHint(getResources().getString(R.string.cannot_speak));
                    }
                }
            });
        }


        // Not cancelable, so it stays up while a post is in flight; the upload error, the response
        // and the network error callbacks each dismiss it.
        commonLoadingDialog = new CommonLoadingDialog(this);
        commonLoadingDialog.setCancelable(false);
        commonLoadingDialog.setMessage("发布中...");


        // On recreation the fragment manager restores the existing fragment, so adding another
        // here would stack a second copy in detailContent.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.detailContent, NewCommentDetailFragment.newInstance(commentInfo, type))
                    .commitAllowingStateLoss();
        }
    }


    private void handleIntent() {
        Intent intent = getIntent();
        String postingInfo = intent.getStringExtra("info");
        type = intent.getStringExtra("type");
        status = intent.getIntExtra("status", -1);
        // The fragment, the request body and the endpoint URL all dereference this parsed object.
        commentInfo = JSON.parseObject(postingInfo, CommentInfo.class);
    }


    private void initTitle() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(MainColorUtils.getMainColor(this));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView title = (TextView) findViewById(R.id.title);

        title.setText("详情");
    }


    private void initViews() {
        rootView = findViewById(R.id.rootView);
        bottom_layout = findViewById(R.id.bottom_layout);
        commentContent = (TextView) findViewById(R.id.commentContent);
        commentSend = (Button) findViewById(R.id.commentSend);
        emptyView = findViewById(R.id.emptyView);
        // A disabled commentContent takes no clicks, so with status 2 the keyboard is never opened
        // from it.
        if (status == 2){
            commentContent.setEnabled(false);
            commentContent.setHint("互动已结束，不能评论啦(｡•ˇ‸ˇ•｡)");
        } else {
            commentContent.setEnabled(true);
            commentContent.setHint(R.string.comment_hint);
        }
        // The overridden callbacks make the bottom bar exist only while the keyboard is up. For
        // example, a keyboard height of 700 px moves the bar to translationY -700, just above the
        // keyboard.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new GlobalLayoutListenerImpl(this) {
            @Override
            protected void showSoftInput(int keyboardHeight) {
                emptyView.setVisibility(View.VISIBLE);
                bottom_layout.setVisibility(View.VISIBLE);
                // Duration 0 places the bar at once instead of sliding it.
                bottom_layout.animate().translationY(-keyboardHeight).setDuration(0).start();
            }

            @Override
            protected void hideSoftInput() {
                emptyView.setVisibility(View.GONE);
                bottom_layout.setVisibility(View.GONE);
                bottom_layout.animate().translationY(0).start();
                // Only an empty draft drops the reply target and restores the default hint, so a
                // half-typed reply keeps its target across a keyboard close.
                if (TextUtils.isEmpty(editview2.getText().toString().trim())) {
                    editview2.setHint(R.string.comment_hint);
                    beComment = null;
                }
            }
        });
        commentSend.setOnClickListener(this);
        emptyView.setOnClickListener(this);
        editview2 = (EditText) findViewById(R.id.editview2);
        editview2.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning true for every action consumes it, so IME actions other than send do
                // nothing.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    addComment(v);
                }
                return true;
            }
        });


        picLayout = (FrameLayout) findViewById(R.id.picLayout);
        commentPics = (ImageView) findViewById(R.id.commentPics);
        picDelete = (ImageView) findViewById(R.id.picDelete);
        picsSelect = (ImageView) findViewById(R.id.picsSelect);
        picsSelect.setOnClickListener(this);
        picDelete.setOnClickListener(this);

        commentContent.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        if (v == commentSend) {
            addComment(v);
        } else if (v == emptyView) {
            KeyboardUtils.hideSoftKeyboard(this);
        } else if (v == picsSelect) {
            // Single-image selection; the chosen file comes back in onActivityResult under
            // CHOOSE_REQUEST.
            PictureSelector.create(this)
                    .openGallery(PictureMimeType.ofImage()) // 设置要加载的类型
                    .selectionMode(PictureConfig.SINGLE)       // 设置多选还是单选
                    .forResult(PictureConfig.CHOOSE_REQUEST);
        } else if (v == picDelete) {
            // Clearing pictures makes the next send skip the upload step; the preview is reset to
            // the default drawable.
            if (pictures != null) {
                pictures.clear();
            }
            picLayout.setVisibility(View.GONE);
            ImageBinder.bindLocalFile(commentPics, "", R.drawable.default_img);
        } else if (v == commentContent) {
            // commentContent only forwards to editview2, which is the field whose text is actually
            // sent.
            KeyboardUtils.showSoftKeyboard(editview2);
        }
    }

    /**
     * Refuses a send with neither text nor picture. Otherwise it shows the dialog and disables the
     * triggering view before branching to upload or a direct post; users who are not logged in are
     * sent to the login screen instead.
     */
    private void addComment(final View v) {
        if (IService.getService(IUserData.class).isLogined()) {
            String content = editview2.getText().toString().trim();
            if (TextUtils.isEmpty(content) && pictures.size() == 0) {
                ToastUtils.show("未添加评论内容");
                return;
            }
            commonLoadingDialog.show();
            // Keeps the view from starting a second send until a success or error callback
            // re-enables it.
            v.setEnabled(false);
            if (pictures.size() > 0) {
                uploadPic(v);
            } else {
                addComment(v, null);
            }
        } else {
            Router.launchLoginActivity(v.getContext());
        }
    }

    private void uploadPic(final View v) {
        // onSuccess passes the uploaded image list on to be sent as images; onError ends the send,
        // with a toast, and re-enables the view.
        IService.getService(IUpload.class).addUploadStatusListener(new IUpload.UploadStatusListener() {
            @Override
            public void onSuccess(IUpload.SrcType srcType, List<String> list) {
                addComment(v, list);
            }

            @Override
            public void onError(IUpload.SrcType srcType, String s) {
                commonLoadingDialog.dismiss();
                ToastUtils.show("上传图片失败");
                v.setEnabled(true);
            }
        });
        IService.getService(IUpload.class).upload(IUpload.SrcType.IMAGE, pictures);
    }

    /**
     * picList is null for text-only posts, and then no images key is put in the body.
     */
    private void addComment(final View v, List<String> picList) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("accessToken", "accessToken");
        jsonObject.put("timeStamp", System.currentTimeMillis());
        jsonObject.put("userType", "fans");
        jsonObject.put("sid", commentInfo.getCommentId());
        jsonObject.put("stype", "comment");
        jsonObject.put("ptype", "comment");
        jsonObject.put("isCache", "yes");
        jsonObject.put("sourceType", "3");

        // With no target, beCommentedId and beCommentedName are empty and pid is the main
        // comment's commentId; with a target, pid becomes that target's beCommentedId.
        if (beComment == null) {
            jsonObject.put("beCommentedId", "");
            jsonObject.put("beCommentedName", "");
            jsonObject.put("pid", commentInfo.getCommentId());    //主贴Id
        } else {
            jsonObject.put("beCommentedId", beComment.getBeCommentedId());
            jsonObject.put("beCommentedName", beComment.getBeCommentedName());
            jsonObject.put("pid", beComment.getBeCommentedId());
        }

        // The text is read here, after any upload, so the body carries whatever editview2 holds at
        // that moment; it may be empty when only a picture is sent.
        jsonObject.put("content", editview2.getText().toString().trim());
        jsonObject.put("doCommentId", IService.getService(IUserData.class).getUserId());
        jsonObject.put("doCommentName", IService.getService(IUserData.class).getNickName());
        jsonObject.put("doCommentPortrait", IService.getService(IUserData.class).getUserHead());
        JSONObject other = new JSONObject();
        // others carries the main comment's content as its title.
        other.put("title", commentInfo.getContent());
        other.put("commentLink", "");
        if ("content".equals(type)) {
            other.put("src", "ugc");
        }
        jsonObject.put("others", other);
        if (picList != null && picList.size() > 0) {
            jsonObject.put("images", picList);
        }
        // The endpoint depends on the companyId of the displayed comment.
        String url = CommonApi.createCommentByApp(commentInfo.getCompanyId());
        DefaultHttpManager.getInstance().postJsonStringForData(2, url, jsonObject.toString(),
                new DefaultHttpCallback<String>() {

                    @Override
                    public void handleResponse(String response) {
                        v.setEnabled(true);
                        commonLoadingDialog.dismiss();
                        Log.e("TAG", "add comment: " + response);
                        JSONObject jsonObject = JSON.parseObject(response);
                        if (jsonObject != null) {
                            int code = jsonObject.getInteger("code");
                            String message = jsonObject.getString("message");
                            if (code == 0) {
                                JSONObject data = jsonObject.getJSONObject("data");
                                // A code of 0 means success. A publishStatus of "yes" gets the
                                // plain success toast, while any other value, including a missing
                                // key, gets the under-review toast.
                                String publishStatus = data.containsKey("publishStatus") ? data.getString("publishStatus") : "no";
                                if ("yes".equals(publishStatus)){
                                    Toast.makeText(NewCommentDetailActivity.this, "评论成功", Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(NewCommentDetailActivity.this, "评论成功，正在审核中...", Toast.LENGTH_SHORT).show();
                                }
                                // Resets the reply target, both texts, the hint and the picture,
                                // so the next send starts as a plain comment on the main post.
                                beComment = null;
                                KeyboardUtils.hideSoftKeyboard(NewCommentDetailActivity.this);
                                commentContent.setText("");
                                editview2.setText("");
                                commentContent.setHint("留个言吧，万一上热门呐");
                                picLayout.setVisibility(View.GONE);
                                pictures.clear();
                            } else if (code == 10103){
                                ToastUtils.show("您输入的内容涉及敏感词");
                            } else {
                                Toast.makeText(NewCommentDetailActivity.this, message, Toast.LENGTH_SHORT).show();
                            }
                        }
                        else {
                            Toast.makeText(NewCommentDetailActivity.this, "评论失败, 请稍后重试", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onResponseError(Throwable throwable) {
                        // A network failure restores the view and the dialog the same way a
                        // response does.
                        v.setEnabled(true);
                        commonLoadingDialog.dismiss();
                        Toast.makeText(NewCommentDetailActivity.this, "评论失败", Toast.LENGTH_SHORT).show();
                        Log.e("TAG", String.valueOf(throwable.getMessage()));
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * Called by EventBus on the posting thread, since no thread mode is given. A comment by the
     * current user is refused and clears any target; otherwise the keyboard opens and the hint
     * names the person, whose id becomes pid on the next send.
     */
    @Subscribe
    public void replayComment(BeComment bc) {
        if (IService.getService(IUserData.class).getUserId().equals(bc.getBeCommentedId())) {
            ToastUtils.show("不能回复自己～");
            beComment = null;
            return;
        }
        KeyboardUtils.showSoftKeyboard(editview2);
        if (bc == null) {
            return;
        }
        beComment = bc;
        editview2.setHint("回复：" + bc.getBeCommentedName());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // These orientation fields are static on JZVideoPlayer, so they are set on every resume
        // and set again in onPause, where the fullscreen value goes from 1 to 0.
        JZVideoPlayer.FULLSCREEN_ORIENTATION = 1;
        JZVideoPlayer.NORMAL_ORIENTATION = 1;
    }


    @Override
    public void onBackPressed() {
        // A true result means the player handled back itself, so the activity stays open.
        if (JZVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops every playing video when this screen leaves the foreground.
        JZVideoPlayer.releaseAllVideos();
        JZVideoPlayer.FULLSCREEN_ORIENTATION = 0;
        JZVideoPlayer.NORMAL_ORIENTATION = 1;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            String photoPath = "";
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    // Only the first item is read because the picker was opened in single mode.
                    List<LocalMedia> result = PictureSelector.obtainMultipleResult(data);
                    if (result != null && result.get(0) != null && !TextUtils.isEmpty(result.get(0).getPath())) {
                        photoPath = result.get(0).getPath();
                    }
                    if (!TextUtils.isEmpty(photoPath)) {
                        // Reopens the keyboard on editview2 500 ms later so typing can continue
                        // with the picture attached.
                        HandlerUtils.postDelay(new Runnable() {
                            @Override
                            public void run() {
                                KeyboardUtils.showSoftKeyboard(editview2);
                            }
                        }, 500);
                        picLayout.setVisibility(View.VISIBLE);
                        if (pictures != null) {
                            // The list is replaced, not added to, so at most one picture is ever
                            // uploaded.
                            pictures.clear();
                            pictures.add(photoPath);
                        }
                        ImageBinder.bindLocalFile(commentPics, photoPath, R.drawable.default_img);
                    } else {
                        // An empty path hides the preview but leaves pictures unchanged.
                        picLayout.setVisibility(View.GONE);
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
