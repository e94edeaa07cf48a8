/*
 * Button taps arrive at onClick. A phone login is checked there, then the common body from param
 * is posted by login. A third-party result arrives at onComplete, which builds a thirdPlatform
 * body and posts it the same way. The thirdInfo argument of login decides whether a refused answer
 * opens binding or shows the server message. The third-party listener lives from onCreateView to
 * onDestroy, and onResume closes the screen whenever a user is logged in.
 */
package com.evterio.usercenter.login.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.business.MainColorUtils;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.manager.userinfo.SaveUserInfoUtils;
import com.evterio.base.model.UserInfo;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.service.IService;
import com.evterio.base.service.log.ILog;
import com.evterio.base.service.log.StatisticsInfo;
import com.evterio.base.service.push.IPush;
import com.evterio.base.service.share.IShare;
import com.evterio.base.service.thirdlogin.IThirdLogin;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.dialog.CustomProgress;
import com.evterio.base.utils.KeyboardUtils;
import com.evterio.base.utils.ToastUtils;
import com.evterio.usercenter.R;
import com.evterio.usercenter.bind.BindActivity;
import com.evterio.usercenter.network.Api;
import com.evterio.usercenter.regist.RegistActivity;
import com.evterio.usercenter.regist.RegistFragment;
import com.evterio.usercenter.utils.CheckUtil;
import com.evterio.usercenter.widget.timeselector.Utils.TextUtil;

/**
 * Login by phone and password, or through a third-party account; an account the server does not
 * know yet goes on to bind a phone. Register and password reset open RegistFragment. The screen
 * closes once a user is logged in, also when it comes back from registering or binding.
 */
public class LoginFragment extends Fragment implements View.OnClickListener, IThirdLogin.ILoginListener {
    /** The login and register "type" of a phone account and of a third-party account. */
    public static final String PHONELOGIN = "phone";
    /**
     * With this type, the login body also carries the platform's account JSON under
     * thirdPartyPlatform.
     */
    public static final String THIRDPLATFORM = "thirdPlatform";

    private EditText phone;
    private EditText password;
    /**
     * Progress dialog of the latest login request; set in login and dismissed in both of its
     * callbacks.
     */
    private CustomProgress dialog;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.feuc_fragment_login, container, false);
        view.findViewById(R.id.titleLayout).setBackgroundColor(MainColorUtils.getMainColor(getActivity()));
        phone = view.findViewById(R.id.user_name);
        password = view.findViewById(R.id.user_password);
        // Each listed view routes to onClick, so a new button needs its id both here and in
        // onClick.
        for (int id : new int[]{R.id.back, R.id.login, R.id.regist, R.id.forget, R.id.login_wx, R.id.login_qq, R.id.login_sina}) {
            view.findViewById(id).setOnClickListener(this);
        }
        // Registered here and removed in onDestroy, so that onComplete, error and onCancel receive
        // third-party results while the fragment exists.
        IService.getService(IThirdLogin.class).addLoginListener(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on return from RegistActivity or BindActivity, and also on first display, so an
        // already logged-in user never stays on this screen.
        if (IService.getService(IUserData.class).isLogined()) {
            getActivity().finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        IService.getService(IThirdLogin.class).removeLoginListener();
    }

    @Override
    public void onClick(View v) {
        // The keyboard is hidden for every tap, before the tap is handled.
        KeyboardUtils.hideSoftKeyboard(getActivity());
        int id = v.getId();
        if (id == R.id.back) {
            getActivity().finish();
        } else if (id == R.id.regist) {
            RegistActivity.launch(getActivity(), RegistFragment.REGISTTYPE);
        } else if (id == R.id.forget) {
            RegistActivity.launch(getActivity(), RegistFragment.FINDPASSWORDTYPE);
        } else if (id == R.id.login_wx) {
            IService.getService(IThirdLogin.class).login(getActivity(), IShare.Platform.WECHAT);
        } else if (id == R.id.login_qq) {
            IService.getService(IThirdLogin.class).login(getActivity(), IShare.Platform.QQ);
        } else if (id == R.id.login_sina) {
            IService.getService(IThirdLogin.class).login(getActivity(), IShare.Platform.SINA);
        } else if (id == R.id.login) {
            String phoneText = phone.getText().toString();
            // The checks run in order: empty phone, empty password, then phone format. Only the
            // first failing check shows a toast; for example, an empty phone with an empty
            // password shows only the phone message.
            if (TextUtil.isEmpty(phoneText)) {
                ToastUtils.show("手机号码不能为空");
            } else if (TextUtil.isEmpty(password.getText().toString())) {
                ToastUtils.show("密码不能为空");
            } else if (!CheckUtil.checkPhoneNumber(phoneText)) {
                ToastUtils.show("手机号码格式不正确");
            } else {
                JSONObject param = param(PHONELOGIN);
                param.put("phone", phoneText);
                param.put("mmMd5", password.getText().toString());
                // A null thirdInfo marks a phone login, so a refused answer shows the server
                // message rather than opening binding.
                login(param, null);
            }
        }
    }

    /**
     * Common body of both login kinds: the access token, the current time in milliseconds, the
     * login type and the register source. Callers add their own keys afterwards.
     */
    private JSONObject param(String type) {
        JSONObject param = new JSONObject();
        param.put("accessToken", OnAirConsts.ACCESS_TOKEN);
        param.put("timeStamp", System.currentTimeMillis());
        param.put("type", type);
        param.put("registerSource", OnAirConsts.REGISTER_SOURCE);
        return param;
    }

    /** thirdInfo is the third-party account's JSON, null for a phone login. */
    private void login(JSONObject param, final String thirdInfo) {
        // Shown before the post, so the user cannot act again until a callback dismisses it.
        dialog = CustomProgress.show(getContext(), "请稍后...", true, null);
        // Api.login receives phone and mmMd5 from the body. For a third-party login these keys are
        // never set, so fastjson's getString returns null for both.
        DefaultHttpManager.getInstance().postJsonStringForData(2, Api.login(param.getString("phone"), param.getString("mmMd5")),
                param.toString(), new DefaultHttpCallback<String>() {
                    @Override
                    public void handleResponse(String response) {
                        dialog.dismiss();
                        UserInfo userInfo = JSON.parseObject(response, UserInfo.class);
                        // Success needs code 0 and a data object. The user is then saved, the raw
                        // answer is stored as third-party info, the push alias is set to the user
                        // id and a login action is logged before the screen closes.
                        if (userInfo.getCode() == 0 && userInfo.getData() != null) {
                            SaveUserInfoUtils.saveUserInfo(userInfo);
                            SaveUserInfoUtils.saveThirdPlatformInfo(response);
                            IService.getService(IPush.class).setAlias(getActivity(), userInfo.getData().get_id());
                            IService.getService(ILog.class).addActionLogByLogin(new StatisticsInfo());
                            ToastUtils.show("登录成功");
                            // The answer can arrive after the fragment has left its activity, so
                            // finish is called only when an activity is present.
                            if (getActivity() != null) {
                                getActivity().finish();
                            }
                        } else if (thirdInfo != null) {
                            BindActivity.launch(getActivity(), thirdInfo);
                        } else {
                            ToastUtils.show(userInfo.getMessage());
                        }
                    }

                    @Override
                    public void onResponseError(Throwable throwable) {
                        dialog.dismiss();
                        // Transport failures show one fixed message; the server's own message is
                        // shown only for answers that were parsed.
                        ToastUtils.show("登录失败！");
                    }
                });
    }

    @Override
    public void onComplete(String info) {
        JSONObject param = param(THIRDPLATFORM);
        // info is parsed so that it goes into the body as a nested object; the same text is kept
        // for BindActivity.
        param.put("thirdPartyPlatform", JSON.parseObject(info));
        login(param, info);
    }

    @Override
    public void error(String msg) {
        ToastUtils.show(msg);
    }

    @Override
    public void onCancel() {
        ToastUtils.show("用户取消");
    }

    /**
     * Nothing happens when a third-party login starts; the progress dialog appears only once the
     * server login is posted.
     */
    @Override
    public void start() {
    }
}
