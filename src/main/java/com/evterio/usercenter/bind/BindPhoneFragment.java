/*
 * Collects a phone number and a verification code to register an account tied to a third-party
 * login, whose details arrive as a JSON string argument. Tapping the code button validates the
 * number, starts a 60-second countdown on mHandler and posts a signed code request whose reply
 * fills codeKey. Tapping the login button checks agreement, phone and code, shows a progress
 * dialog, and then regist builds the registration body from the argument JSON, the inputs and
 * codeKey. On success the user is saved, a push alias is set, LoginActivity is launched and a
 * register event is published through collect. Text watchers only restyle the two buttons as input
 * changes.
 */
package com.evterio.usercenter.bind;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evterio.base.arouter.Router;
import com.evterio.base.business.MainColorUtils;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.manager.sp.SpManager;
import com.evterio.base.manager.userinfo.SaveUserInfoUtils;
import com.evterio.base.model.UserInfo;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.service.IService;
import com.evterio.base.service.collect.CollectInfo;
import com.evterio.base.service.collect.ICollect;
import com.evterio.base.service.push.IPush;
import com.evterio.base.ui.dialog.CustomProgress;
import com.evterio.base.utils.EncryptRequestUtil;
import com.evterio.base.utils.KeyboardUtils;
import com.evterio.base.utils.MD5;
import com.evterio.base.utils.ToastUtils;
import com.evterio.usercenter.R;
import com.evterio.usercenter.login.LoginActivity;
import com.evterio.usercenter.login.fragment.LoginFragment;
import com.evterio.usercenter.network.Api;
import com.evterio.usercenter.utils.CheckUtil;
import com.evterio.usercenter.widget.timeselector.Utils.TextUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BindPhoneFragment extends Fragment implements View.OnClickListener {
    private String TAG = "BindPhoneFragment";
    private static String USERINFO = "userInfo";
    private ImageView back;
    private EditText userName, userPassword, tuijianren;

    private TextView getYzm, login;
    private TextView agreement,secret;
    private LinearLayout agreeLayout;
    private CheckBox agree;
    /**
     * Mirrors the persisted USER_AGREEMENT_KEY preference, and login is refused while it is false.
     */
    private boolean agreed;


    final int TIMECLOCK = 0;
    /**
     * Seconds left on the resend countdown. It is reset to 60 when it reaches zero or when the
     * view is destroyed.
     */
    int cur = 60;
    /**
     * Each TIMECLOCK message decrements cur and, unless it hits zero, reposts itself one second
     * later. The first message, sent from onClick, therefore shows 59, then 58, and so on, until
     * at zero the button is re-enabled and relabelled.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == TIMECLOCK) {
                cur--;
                if (cur == 0) {
                    // Resetting here lets the next tap start a fresh 60-second run.
                    cur = 60;
                    getYzm.setText("重新获取");
                    getYzm.setEnabled(true);
                    getYzm.setBackgroundResource(R.drawable.feuc_bg_login_button);
                } else {
                    getYzm.setText(cur + "s后重发");
                    sendEmptyMessageDelayed(TIMECLOCK, 1000);
                    getYzm.setBackgroundResource(R.drawable.feuc_bg_login_button_disable);
                }
            }
        }
    };
    private RelativeLayout titleLayout;

    /**
     * 获取验证码时返回的key
     */
    private String codeKey = "";
    /**
     * Raw third-party user JSON from the arguments; regist parses it and reads name, iconurl and
     * sex from it.
     */
    private String info;

    /**
     * The string is stored under USERINFO in the arguments so onCreateView can read it back,
     * including after the fragment is recreated.
     */
    public static BindPhoneFragment newInstance(String userInfo) {
        Bundle bundle = new Bundle();
        bundle.putString(USERINFO, userInfo);
        BindPhoneFragment fragment = new BindPhoneFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.feuc_fragment_bind_phone, container, false);
        info = getArguments().getString(USERINFO);
        back = contentView.findViewById(R.id.back);
        getYzm = contentView.findViewById(R.id.get_yzm);
        login = contentView.findViewById(R.id.login);
        userName = contentView.findViewById(R.id.user_name);
        userPassword = contentView.findViewById(R.id.user_password);
        tuijianren = contentView.findViewById(R.id.tuijianren);
        titleLayout = contentView.findViewById(R.id.titleLayout);

        titleLayout.setBackgroundColor(MainColorUtils.getMainColor(getActivity()));
        agreement = contentView.findViewById(R.id.agreement);
        secret = contentView.findViewById(R.id.secret);
        agree = contentView.findViewById(R.id.agree);
        agreeLayout = contentView.findViewById(R.id.agreeLayout);
        // Restores the earlier choice so a user who agreed once need not tick the box again.
        agreed = SpManager.getInstance().get("USER_AGREEMENT_KEY", false);

        agree.setChecked(agreed);

        back.setOnClickListener(this);
        login.setOnClickListener(this);
        getYzm.setOnClickListener(this);

        agreeLayout.setOnClickListener(this);
        // Both links open the same routed page, told apart only by the page extra, 1 here and 2
        // below.
        agreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("page", 1);
                Router.startActivity("/usercenter/UserAgreementActivity", bundle);
            }
        });

        secret.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("page", 2);
                Router.startActivity("/usercenter/UserAgreementActivity", bundle);
            }
        });

        // The type argument selects the watcher's behaviour: 0 also restyles the code button,
        // while 1 only updates the login button.
        userName.addTextChangedListener(new NewTextWatcher(userName, 0));
        userPassword.addTextChangedListener(new NewTextWatcher(userPassword, 1));
        return contentView;
    }

    @Override
    public void onDestroyView() {
        // Drops pending countdown ticks so the handler stops updating the button once the view is
        // gone, and rearms the counter for a new view.
        mHandler.removeCallbacksAndMessages(null);
        cur = 60;
        super.onDestroyView();
    }

    /**
     * Requests a verification code for str; the reply's data.codeKey is kept so regist can send it
     * with the entered code.
     */
    private void getYzm(String str) {
        JSONObject jOject = new JSONObject();
        long now = System.currentTimeMillis();
        try {
            // The token is the MD5 of the app secret followed by the time in whole seconds, while
            // timeStamp keeps milliseconds. For now = 12345678, the hashed text ends in 12345 and
            // timeStamp is 12345678.
            jOject.put("accessToken", MD5.Md5(OnAirConsts.APP_SECRECT + now / 1000L));
            jOject.put("timeStamp", now);
            jOject.put("phone", str);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The same fields, with timeStamp as a string, form the map that is signed into the
        // XY-Signature header; the JSON body is what actually gets posted.
        Map<String, String> bodyMap = new HashMap<String, String>();
        bodyMap.put("accessToken", MD5.Md5(OnAirConsts.APP_SECRECT + now / 1000L));
        bodyMap.put("timeStamp", now + "");
        bodyMap.put("phone", str);
        Map<String, String> headerMap = new HashMap<String, String>();
        try {
            headerMap.put("XY-Signature", EncryptRequestUtil.getEncryptParamStr(bodyMap));
            headerMap.put("XY-Timestamp", EncryptRequestUtil.getTimestamp() + "");
            headerMap.put("XY-Nonce",EncryptRequestUtil.getNonce());
        } catch (Exception e) {
            e.printStackTrace();
        }
        DefaultHttpManager
                .getInstance()
                .postJsonStringForDataByHeader(
                        headerMap
                        ,2
                        , Api.getYzm()
                        , jOject.toString()
                        , new DefaultHttpCallback<String>() {
                    @Override
                    public void handleResponse(String response) {
                        Log.e(TAG, "获取验证码结果" + response);
                        try {
                            JSONObject jo = new JSONObject(response);
                            // codeKey changes only when data is present and parses; otherwise the
                            // previous key, or the initial value, stays in place.
                            if (jo.has("data")) {
                                JSONObject jo1 = new JSONObject(jo.getString("data"));
                                codeKey = jo1.getString("codeKey");
                            }
                        } catch (Exception e) {

                        }


                    }

                    // Errors are ignored here: the countdown keeps running and codeKey is left
                    // unchanged.
                    @Override
                    public void onResponseError(Throwable throwable) {

                    }
                });
    }

    private CustomProgress dialog;

    /**
     * Posts the registration. It is called only from onClick after dialog is shown, and the
     * success, error and exception paths each dismiss that dialog.
     */
    private void regist() {
        JSONObject jo = new JSONObject();
        try {
            jo.put("accessToken", OnAirConsts.ACCESS_TOKEN);
            jo.put("timeStamp", System.currentTimeMillis());
            jo.put("type", LoginFragment.THIRDPLATFORM);

            // If info lacks name, iconurl or sex, the outer catch dismisses the dialog and no
            // request is sent.
            JSONObject info = new JSONObject(this.info);
            jo.put("phone", userName.getText().toString());
            jo.put("name", info.getString("name"));
            jo.put("thumbnail", info.getString("iconurl"));
            jo.put("sex", info.getString("sex"));

            // The whole parsed third-party object is nested in the body, in addition to the three
            // fields copied out of it.
            jo.put("thirdPartyPlatform", info);
            jo.put("code", userPassword.getText().toString());
            // codeKey ties the entered code to the last code request; if no request has succeeded,
            // it still holds its initial value.
            jo.put("codeKey", codeKey);

            jo.put("registerSource", OnAirConsts.REGISTER_SOURCE);
            Log.e("TAG", "Api.login(compandid, productid)" + Api.regist());

            DefaultHttpManager
                    .getInstance()
                    .postJsonStringForData(2, Api.regist(), jo.toString(), new DefaultHttpCallback<String>() {
                        @Override
                        public void handleResponse(String response) {
                            Log.e(TAG, "注册结果" + response);
                            if (dialog != null)
                                dialog.dismiss();
                            UserInfo userInfo = JSON.parseObject(response, UserInfo.class);
                            // Success needs both code 0 and an isDel of "0". Any other combination
                            // shows the server's message and leaves the user on this screen.
                            if (userInfo.getCode() == 0) {
                                if ("0".equals(userInfo.getData().getIsDel())) {
                                    SaveUserInfoUtils.saveThirdPlatformInfo(response);
                                    SaveUserInfoUtils.saveUserInfo(userInfo);
                                    IService.getService(IPush.class).setAlias(getActivity(), userInfo.getData().get_id());
                                    LoginActivity.launch(getActivity(), 65536);
                                    // This receives the local parsed info object captured by the
                                    // callback, not the raw field string.
                                    collect(info);
                                } else {
                                    ToastUtils.show(userInfo.getMessage());
                                }
                            } else {
                                ToastUtils.show(userInfo.getMessage());
                            }
                        }

                        @Override
                        public void onResponseError(Throwable throwable) {
                            if (dialog != null)
                                dialog.dismiss();
                            ToastUtils.show("注册失败！");
                        }
                    });
        } catch (Exception e) {
            if (dialog != null)
                dialog.dismiss();
            ToastUtils.show("注册失败！");
        }
    }

    /**
     * Publishes a register event. With a non-null info the event is marked third-party and takes
     * name, id and source; a missing key stops the later fields from being filled, but the event
     * is still published.
     */
    private void collect(JSONObject info) {
        CollectInfo collectInfo = new CollectInfo();
        collectInfo.eventType = "register";
        if (info != null) {
            try {
                collectInfo.isThirdPlatform = true;
                collectInfo.name = info.getString("name");
                collectInfo.id = info.getString("id");
                collectInfo.source = info.getString("source");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        IService.getService(ICollect.class).publishEvent(collectInfo);
    }


    @Override
    public void onClick(View v) {
        // The keyboard is hidden on every tap, before the target view is examined.
        KeyboardUtils.hideSoftKeyboard(getActivity());
        int id = v.getId();
        if (id == R.id.back) {
            getActivity().finish();
        } else if (id == R.id.login) {
            if (!agreed) {
                ToastUtils.show("请同意用户协议");
                return;
            }
            if (TextUtil.isEmpty(userName.getText().toString())) {
                ToastUtils.show("手机号码不能为空");
                return;
            }
            if (TextUtil.isEmpty(userPassword.getText().toString())) {
                ToastUtils.show("验证码不能为空");
                return;
            }
            // Checks run in this order: agreement, empty phone, empty code, phone format, then
            // code length over 3. A 4-character code is therefore the shortest that proceeds.
            if (CheckUtil.checkPhoneNumber(userName.getText().toString())) {
                if (userPassword.getText().toString().length() > 3) {
                    dialog = CustomProgress.show(getContext(), "请稍后...", true, null);
                    regist();
                } else {
                    ToastUtils.show("请输入正确的验证码");
                }
            } else
                ToastUtils.show("手机号码格式不正确");
        } else if (id == R.id.get_yzm) {
            if (TextUtil.isEmpty(userName.getText().toString())) {
                ToastUtils.show("手机号码不能为空");
                return;
            }
            if (CheckUtil.checkPhoneNumber(userName.getText().toString())) {
                // The countdown starts and the button is disabled before the request is sent, so
                // even a failed request keeps the button locked for 60 seconds.
                mHandler.sendEmptyMessageDelayed(TIMECLOCK, 1000);
                getYzm.setEnabled(false);
                getYzm(userName.getText().toString());
            } else
                ToastUtils.show("手机号码格式不正确");
        } else if (id == R.id.agreeLayout) {
            // Toggles from the checkbox's current state rather than from agreed, then persists the
            // new value so the next onCreateView restores it.
            boolean agreeBool = agree.isChecked();
            agree.setChecked(!agreeBool);
            agreed = !agreeBool;
            SpManager.getInstance().set("USER_AGREEMENT_KEY", agreed);
        }
    }

    /**
     * Only restyles the buttons and never enables or disables them, so taps are still validated in
     * onClick.
     */
    class NewTextWatcher implements TextWatcher {
        private EditText editText;
        private int type;
        private final int TYPE_PHONE = 0;

        public NewTextWatcher(EditText editText, int type) {
            this.editText = editText;
            this.type = type;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String str = editText.getText().toString();
            switch (type) {
                case TYPE_PHONE:
                    // Only the phone watcher restyles the code button, showing the enabled
                    // background at 11 or more characters.
                    if (str.length() >= 11) {
                        getYzm.setBackgroundResource(R.drawable.feuc_bg_login_button);
                    } else {
                        getYzm.setBackgroundResource(R.drawable.feuc_bg_login_button_disable);
                    }
                    break;
            }
            // Both watchers run this check, so the login button's look follows either field. A
            // phone of exactly 11 characters with a code of 4 or more shows the enabled
            // background.
            if (userName.getText().length() == 11 && userPassword.getText().length() >= 4) {
                login.setBackgroundResource(R.drawable.feuc_bg_login_button);
            } else {
                login.setBackgroundResource(R.drawable.feuc_bg_login_button_disable);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }
}
