/*
 * Collects one comment in a dialog docked to the bottom of the screen and posts it to the comment
 * server. newInstance attaches the argument Bundle. onCreateView inflates the layout and keeps the
 * input and send views in fields, onStart docks the window and raises the keyboard, and onClick
 * reads those same fields, so the view has to exist before a start or a click. A click builds one
 * JSON body from the arguments, the signed-in user and the typed text, and disables send during
 * the request. The callback enables send again, reports the outcome by toast and calls the
 * listener only when the server answers code 0.
 */
package com.evterio.add_comment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.business.CommonApi;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.utils.ToastUtils;

/**
 * Bottom input dialog that posts one comment. The arguments name the commented content (sid, pid,
 * stype, sourceType, title, commentLink, companyId) or, with secondComment true, the replied
 * comment (commentId, beCommentedId, beCommentedName). The listener hears of a posted comment.
 */
public class CommentDialog extends DialogFragment implements View.OnClickListener {

    /**
     * Set in onCreateView. onStart focuses it, onClick reads it, and a successful post clears it.
     */
    private EditText input;
    private TextView send;
    /**
     * May stay null; the success path checks it before calling.
     */
    private CommentResultListener listener;

    public static CommentDialog newInstance(Bundle args) {
        CommentDialog dialog = new CommentDialog();
        dialog.setArguments(args);
        return dialog;
    }

    public void setListener(CommentResultListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Theme 0 keeps the default dialog theme; the style only drops the title bar.
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.add_comment_dialog, container, false);
        input = view.findViewById(R.id.add_comment_input);
        send = view.findViewById(R.id.add_comment_send);
        send.setOnClickListener(this);
        // For a reply the hint names the person replied to: with beCommentedName "X" the hint
        // reads "回复 X". A missing name leaves only the prefix and a space.
        if (getArguments().getBoolean("secondComment")) {
            input.setHint("回复 " + getArguments().getString("beCommentedName", ""));
        }
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The window can still be null at this point, hence the check before styling it.
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
            window.setGravity(Gravity.BOTTOM);
            // Full width and wrap-content height, together with BOTTOM gravity, make the dialog a
            // strip along the lower edge.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Asks for the soft keyboard when the window shows; with the requestFocus below, the
            // user can type at once.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }
        input.requestFocus();
    }

    @Override
    public void onClick(View v) {
        // The text is trimmed, so input of only spaces counts as empty and is refused with a toast
        // before any request goes out.
        String content = input.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtils.show("请输入评论内容");
            return;
        }
        // Disabled before the request so a second tap does nothing until handleResponse or
        // onResponseError enables it again.
        send.setEnabled(false);
        Bundle args = getArguments();
        IUserData user = IService.getService(IUserData.class);
        JSONObject params = new JSONObject();
        // Each request carries the app's access token and the current time in milliseconds.
        params.put("accessToken", OnAirConsts.ACCESS_TOKEN);
        params.put("timeStamp", System.currentTimeMillis());
        params.put("userType", "fans");
        params.put("sid", args.getString("sid"));
        // A reply hangs under the replied comment, a top-level comment under the content.
        params.put("pid", args.getBoolean("secondComment") ? args.getString("commentId") : args.getString("pid"));
        params.put("stype", args.getString("stype"));
        // ptype is sent with the same value as stype.
        params.put("ptype", args.getString("stype"));
        params.put("sourceType", args.getString("sourceType"));
        params.put("isCache", "yes");
        // Missing reply fields default to empty strings, so a top-level comment sends them as ""
        // rather than leaving them out.
        params.put("beCommentedId", args.getString("beCommentedId", ""));
        params.put("beCommentedName", args.getString("beCommentedName", ""));
        params.put("content", content);
        params.put("doCommentId", user.getUserId());
        params.put("doCommentName", user.getNickName());
        params.put("doCommentPortrait", user.getUserHead());
        // title and commentLink travel nested under "others", not at the top level of the body.
        JSONObject others = new JSONObject();
        others.put("title", args.getString("title"));
        others.put("commentLink", args.getString("commentLink"));
        params.put("others", others);

        String companyId = args.getString("companyId");
        // A missing or empty companyId argument falls back to the app-wide OnAirConsts.COMPANY_ID
        // when the URL is built.
        String url = CommonApi.createComment(TextUtils.isEmpty(companyId) ? OnAirConsts.COMPANY_ID : companyId);
        DefaultHttpManager.getInstance().postJsonStringForData(2, url, params.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                send.setEnabled(true);
                JSONObject result = JSON.parseObject(response);
                // A body that parses to null gets the retry toast and nothing else.
                if (result == null) {
                    ToastUtils.show("评论失败, 请稍后重试");
                    return;
                }
                // fastjson's getIntValue reads 0 when "code" is absent, which takes the success
                // branch.
                int code = result.getIntValue("code");
                if (code == 0) {
                    JSONObject data = result.getJSONObject("data");
                    // Without publishStatus "yes" the comment waits for review.
                    boolean published = data != null && "yes".equals(data.getString("publishStatus"));
                    ToastUtils.show(published ? "评论成功" : "评论成功，正在审核中...");
                    // Only success clears the text; on any failure the typed comment stays for
                    // another try.
                    input.setText("");
                    if (listener != null) {
                        listener.onSuccess();
                    }
                } else if (code == 10103) {
                    ToastUtils.show("您输入的内容涉及敏感词");
                } else {
                    String message = result.getString("message");
                    ToastUtils.show(TextUtils.isEmpty(message) ? "评论失败" : message);
                }
            }

            @Override
            public void onResponseError(Throwable e) {
                // A failed request enables send again and keeps the typed text.
                send.setEnabled(true);
                ToastUtils.show("评论失败");
            }
        });
    }

    /**
     * Told only of code-0 answers; failures reach the user as toasts only.
     */
    public interface CommentResultListener {
        void onSuccess();
    }
}
