/*
 * Shows the current user's profile and sends each field tap to its editor. onCreate builds the
 * view and hooks up the taps, and onResume fills the rows from IUserData, so edits made in
 * ModifyUserInfoActivity appear on return. An avatar goes through three steps: the picture picker,
 * the upload service, then ModifyApi. The saved answer then refreshes the rows.
 */
package com.evterio.usercenter.userinfo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evterio.base.business.MainColorUtils;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.manager.userinfo.SaveUserInfoUtils;
import com.evterio.base.model.UserInfo;
import com.evterio.base.service.IService;
import com.evterio.base.service.upload.IUpload;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.BaseActivity;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.utils.ToastUtils;
import com.evterio.usercenter.R;
import com.evterio.usercenter.modify.ModifyApi;
import com.evterio.usercenter.modify.ModifyType;
import com.evterio.usercenter.modify.ModifyUserInfoActivity;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

/**
 * The current user's profile. Each field opens its editor; a picked avatar is uploaded and stored
 * on the server; logout signs out and closes.
 */
public class UserInfoActivity extends BaseActivity implements View.OnClickListener, IUpload.UploadStatusListener {
    /**
     * Root of the inflated profile layout; every row lookup in bind, row and onClick goes through
     * it.
     */
    private View content;

    public static void launch(Context context) {
        context.startActivity(new Intent(context, UserInfoActivity.class));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_activitycommon_layout);
        findViewById(R.id.commonTitle).setBackgroundColor(MainColorUtils.getMainColor(this));
        ((TextView) findViewById(R.id.title)).setText("个人资料");
        ((Toolbar) findViewById(R.id.toolbar)).setNavigationOnClickListener(v -> finish());
        // Attached to container, so the returned view is the container, and the row ids are found
        // inside it.
        content = LayoutInflater.from(this).inflate(R.layout.uc_userinfo_layout, (ViewGroup) findViewById(R.id.container), true);
        // Each listed view routes to onClick, so a new row needs its id both here and there.
        for (int id : new int[]{R.id.avatar, R.id.nickname, R.id.sex, R.id.birthday, R.id.userDesc, R.id.phone,
                R.id.email, R.id.bindAccounts, R.id.logout}) {
            content.findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reads the user on every resume, including the return from an editor, so changed
        // values show without a new request.
        bind();
    }

    private void bind() {
        IUserData user = IService.getService(IUserData.class);
        // The avatar and each row are reset from IUserData on every call, so bind can be run again
        // after any change.
        ImageBinder.bindCircleImage((ImageView) content.findViewById(R.id.avatar), user.getUserHead(), R.drawable.default_img);
        row(R.id.nickname, "昵称", user.getNickName());
        row(R.id.sex, "性别", user.getSexy());
        row(R.id.birthday, "生日", user.getBirthday());
        row(R.id.userDesc, "简介", user.getUserDesc());
        row(R.id.phone, "手机号", user.getPhoneNum());
        row(R.id.email, "邮箱", user.getEmail());
    }

    /**
     * Puts the label, four spaces and the value into one text view. For example, a nickname Tom
     * gives 昵称    Tom, and a null value gives the label and spaces only.
     */
    private void row(int id, String label, String value) {
        ((TextView) content.findViewById(id)).setText(label + "    " + (value == null ? "" : value));
    }

    @Override
    public void onClick(View v) {
        IUserData user = IService.getService(IUserData.class);
        int id = v.getId();
        if (id == R.id.avatar) {
            // Single selection of images only; the choice returns in onActivityResult under
            // CHOOSE_REQUEST.
            PictureSelector.create(this).openGallery(PictureMimeType.ofImage())
                    .selectionMode(PictureConfig.SINGLE).forResult(PictureConfig.CHOOSE_REQUEST);
        } else if (id == R.id.nickname) {
            // Each editor gets the field's current value from IUserData as the starting text.
            ModifyUserInfoActivity.launch(this, ModifyType.MODIFYNICKNAME, user.getNickName());
        } else if (id == R.id.sex) {
            ModifyUserInfoActivity.launch(this, ModifyType.MODIFYSEX, user.getSexy());
        } else if (id == R.id.birthday) {
            ModifyUserInfoActivity.launch(this, ModifyType.MODIFYBIRTHDAY, user.getBirthday());
        } else if (id == R.id.userDesc) {
            ModifyUserInfoActivity.launch(this, ModifyType.MODIFYUSERDESC, user.getUserDesc());
        } else if (id == R.id.phone) {
            ModifyUserInfoActivity.launch(this, ModifyType.MODIFYPHONE, user.getPhoneNum());
        } else if (id == R.id.email) {
            ModifyUserInfoActivity.launch(this, ModifyType.MODIFYEMAIL, user.getEmail());
        } else if (id == R.id.bindAccounts) {
            // The account binding editor gets an empty value, because no single current value
            // applies.
            ModifyUserInfoActivity.launch(this, ModifyType.MODIFYLOGINNAME, "");
        } else if (id == R.id.logout) {
            user.loginOut();
            // Closes right after signing out, so the profile of the signed-out user is not left on
            // screen.
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or any other request code does nothing.
        if (requestCode == PictureConfig.CHOOSE_REQUEST && resultCode == Activity.RESULT_OK) {
            List<LocalMedia> picked = PictureSelector.obtainMultipleResult(data);
            // An empty pick ends here, without starting an upload.
            if (!picked.isEmpty()) {
                // The listener is added before the upload starts, so onSuccess or onError will
                // receive its result.
                IService.getService(IUpload.class).addUploadStatusListener(this);
                // The upload service takes each file off this list as it goes.
                List<String> files = new ArrayList<>();
                // Only the first picked path is uploaded, matching the single selection mode.
                files.add(picked.get(0).getPath());
                IService.getService(IUpload.class).upload(IUpload.SrcType.IMAGE, files);
            }
        }
    }

    @Override
    public void onSuccess(IUpload.SrcType type, List<String> fileIdList) {
        // The first returned file id becomes the new headimgurl on the server.
        ModifyApi.modifyUserInfo("headimgurl", fileIdList.get(0), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                UserInfo userInfo = JSON.parseObject(response, UserInfo.class);
                // Code 0 saves the returned user locally before bind runs, so the new avatar is
                // read from the saved data; any other code shows the server message.
                if (userInfo.getCode() == 0) {
                    SaveUserInfoUtils.saveUserInfo(userInfo);
                    bind();
                    ToastUtils.show("头像已更换");
                } else {
                    ToastUtils.show(userInfo.getMessage());
                }
            }

            @Override
            public void onResponseError(Throwable e) {
                // Transport failures show a fixed message, and the avatar on screen stays
                // unchanged.
                ToastUtils.show("修改失败");
            }
        });
    }

    @Override
    public void onError(IUpload.SrcType type, String msg) {
        // Upload failures show the service's own message, and no profile request is sent.
        ToastUtils.show(msg);
    }
}
