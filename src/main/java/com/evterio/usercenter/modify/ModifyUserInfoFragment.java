/*
 * Shows one profile field for editing, picked by the TYPE argument (nickname, description, sex,
 * phone, email or birthday), or, for the login-name type, the bind and unbind rows for Sina,
 * WeChat and QQ. newInstance stores the type and starting value in arguments; onCreateView reads
 * them, finds the views and lets initLayout show only the widgets for that type. The OK click
 * checks the input and sends it through modifyUserInfo, which stores the accepted value locally
 * and closes the activity. Binding starts a third-party login whose onComplete callback posts the
 * result through bindThirdPlatforInfo. Unbinding posts a request and clears the stored platform
 * info.
 */
package com.evterio.usercenter.modify;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.evterio.base.business.MainColorUtils;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.manager.userinfo.SaveUserInfoUtils;
import com.evterio.base.manager.userinfo.UserInfoManager;
import com.evterio.base.model.UserInfo;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.service.IService;
import com.evterio.base.service.share.IShare;
import com.evterio.base.service.thirdlogin.IThirdLogin;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.utils.HandlerUtils;
import com.evterio.base.utils.SingleClickUtils;
import com.evterio.base.utils.ToastUtils;
import com.evterio.usercenter.R;
import com.evterio.usercenter.network.Api;
import com.evterio.usercenter.widget.timeselector.TimeSelector;

import org.json.JSONException;
import org.json.JSONObject;

public class ModifyUserInfoFragment extends Fragment implements View.OnClickListener, IThirdLogin.ILoginListener {

    /**
     * Used only as the log tag for the server responses logged in the two request callbacks.
     */
    private String TAG = "ModifyUserInfoFragment";
    private static final String TYPE = "TYPE";
    private static final String PREVALUE = "PREVALUE";
    /**
     * This default is always replaced in onCreateView by the TYPE argument. After that it selects
     * the branch in initLayout and in the OK handler.
     */
    private String type = ModifyType.MODIFYNICKNAME;
    private String preValue = "";

    /**
     * The values go into the arguments Bundle instead of fields, so onCreateView can read them
     * again when the fragment is recreated. preValue may be null or empty, and then the edit field
     * or birthday label shows its placeholder.
     */
    public static ModifyUserInfoFragment newInstance(String type, String preValue) {

        Bundle args = new Bundle();
        args.putString(TYPE, type);
        args.putString(PREVALUE, preValue);
        ModifyUserInfoFragment fragment = new ModifyUserInfoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private ImageView back;
    private ImageView mDelete;
    private EditText mEditContent;
    private TextView birthday;
    private ImageView nanIcon;
    private ImageView nvIcon;
    private TextView ok;
    private TextView mPageTitle;
    private LinearLayout modifyLayout;
    private LinearLayout nanLayout;
    private LinearLayout nvLayout;
    private LinearLayout wechatLayout;
    private LinearLayout qqLayout;
    private LinearLayout sinaLayout;
    private LinearLayout birLayout;
    private TextView sina;
    private TextView qq;
    private TextView wechat;
    /**
     * Created lazily by whichever of initLayout or the birthday click runs first, then reused. The
     * date range passed by the first creator is the one that stays in effect.
     */
    private TimeSelector timeSelector;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.uc_fragment_modify_userinfo, container, false);
        /* 替换主题色 */
        RelativeLayout titleLayout = (RelativeLayout)view.findViewById(R.id.titleLayout);
        titleLayout.setBackgroundColor(MainColorUtils.getMainColor(getActivity()));

        // The arguments must be read before initLayout runs, because every branch there compares
        // against type and most of them use preValue.
        type = getArguments().getString(TYPE);
        preValue = getArguments().getString(PREVALUE);
        back = (ImageView)view.findViewById(R.id.back);
        mDelete = (ImageView) view.findViewById(R.id.delete);
        nanIcon = (ImageView) view.findViewById(R.id.nan_icon);
        nvIcon = (ImageView) view.findViewById(R.id.nv_icon);
        ok = (TextView) view.findViewById(R.id.ok);
        mPageTitle = (TextView) view.findViewById(R.id.page_title);
        birthday = (TextView)view.findViewById(R.id.modify_birthday);
        mEditContent = (EditText) view.findViewById(R.id.modify);
        modifyLayout = (LinearLayout) view.findViewById(R.id.modify_layout);
        nanLayout = (LinearLayout) view.findViewById(R.id.nan_layout);
        nvLayout = (LinearLayout) view.findViewById(R.id.nv_layout);
        sinaLayout = (LinearLayout) view.findViewById(R.id.sina_layout);
        wechatLayout = (LinearLayout) view.findViewById(R.id.wx_layout);
        qqLayout = (LinearLayout) view.findViewById(R.id.qq_layout);
        birLayout = (LinearLayout) view.findViewById(R.id.birthday_layout);
        sina = (TextView) view.findViewById(R.id.bind_sina);
        wechat = (TextView) view.findViewById(R.id.bind_wx);
        qq = (TextView) view.findViewById(R.id.bind_qq);
        // Runs after every view is found, because initLayout changes visibility, text and tags on
        // those views.
        initLayout();
        back.setOnClickListener(this);
        sina.setOnClickListener(this);
        qq.setOnClickListener(this);
        wechat.setOnClickListener(this);
        mDelete.setOnClickListener(this);
        nanLayout.setOnClickListener(this);
        nvLayout.setOnClickListener(this);
        birLayout.setOnClickListener(this);
        ok.setOnClickListener(this);

        // The fragment listens for third-party login results from here until onDestroy removes it.
        // onComplete is the path that leads to a bind request.
        IService.getService(IThirdLogin.class).addLoginListener(this);

        return view;
    }

    /**
     * Each branch makes visible only the widgets for its type: the text field for description,
     * nickname, phone and email, the two sex rows for sex, the three platform rows for binding,
     * and the date row for birthday. A type that matches no branch leaves hint empty, so the title
     * and hint are blank.
     */
    private void initLayout() {
        String hint = "";
        if(type.equals(ModifyType.MODIFYUSERDESC)) {
            hint = "更改简介";
            birLayout.setVisibility(View.GONE);
            modifyLayout.setVisibility(View.VISIBLE);
            nanLayout.setVisibility(View.GONE);
            nvLayout.setVisibility(View.GONE);
            sinaLayout.setVisibility(View.GONE);
            qqLayout.setVisibility(View.GONE);
            wechatLayout.setVisibility(View.GONE);
            // When a previous value exists, the cursor is placed after its last character. For
            // example, "hello" sets the selection to 5, so typing adds to the end.
            if(!TextUtils.isEmpty(preValue)){
                mEditContent.setText(preValue);
                mEditContent.setSelection(preValue.length());
            }else {
                mEditContent.setHint("5~15个字范围之内");
            }
        }else if(type.equals(ModifyType.MODIFYNICKNAME)){
            hint = "更改昵称";
            birLayout.setVisibility(View.GONE);
            modifyLayout.setVisibility(View.VISIBLE);
            nanLayout.setVisibility(View.GONE);
            nvLayout.setVisibility(View.GONE);
            sinaLayout.setVisibility(View.GONE);
            qqLayout.setVisibility(View.GONE);
            wechatLayout.setVisibility(View.GONE);
            if(!TextUtils.isEmpty(preValue)){
                mEditContent.setText(preValue);
                mEditContent.setSelection(preValue.length());
            }else {
                mEditContent.setHint("更改昵称");
            }
        }else if(type.equals(ModifyType.MODIFYSEX)){
            hint = "更改性别";
            birLayout.setVisibility(View.GONE);
            modifyLayout.setVisibility(View.GONE);
            nanLayout.setVisibility(View.VISIBLE);
            nvLayout.setVisibility(View.VISIBLE);
            sinaLayout.setVisibility(View.GONE);
            qqLayout.setVisibility(View.GONE);
            wechatLayout.setVisibility(View.GONE);
            // The current sex comes from IUserData and not from preValue. Any value other than "男"
            // selects the second option.
            String mSex = IService.getService(IUserData.class).getSexy();
            if("男".equals(mSex)){
                // The "select"/"unselect" tags hold the chosen sex. The OK handler reads
                // nanLayout's tag, so in sex mode both tags must be set here before OK can be
                // pressed.
                nanLayout.setTag("select");
                nvLayout.setTag("unselect");
                nanIcon.setBackgroundResource(R.drawable.uc_icon_select);
                nvIcon.setBackgroundResource(R.drawable.uc_icon_unselect);
            }else {
                nvLayout.setTag("select");
                nanLayout.setTag("unselect");
                nanIcon.setBackgroundResource(R.drawable.uc_icon_unselect);
                nvIcon.setBackgroundResource(R.drawable.uc_icon_select);
            }
            mEditContent.setHint("更改性别");
        }else if(type.equals(ModifyType.MODIFYPHONE)){
            hint = "更改手机号";
            birLayout.setVisibility(View.GONE);
            modifyLayout.setVisibility(View.VISIBLE);
            nanLayout.setVisibility(View.GONE);
            nvLayout.setVisibility(View.GONE);
            sinaLayout.setVisibility(View.GONE);
            qqLayout.setVisibility(View.GONE);
            wechatLayout.setVisibility(View.GONE);
            if(!TextUtils.isEmpty(preValue)){
                mEditContent.setText(preValue);
                mEditContent.setSelection(preValue.length());
            }else {
                mEditContent.setHint("更改手机号");
            }
        }else if(type.equals(ModifyType.MODIFYEMAIL)){
            hint = "更改邮箱";
            birLayout.setVisibility(View.GONE);
            modifyLayout.setVisibility(View.VISIBLE);
            nanLayout.setVisibility(View.GONE);
            nvLayout.setVisibility(View.GONE);
            sinaLayout.setVisibility(View.GONE);
            qqLayout.setVisibility(View.GONE);
            wechatLayout.setVisibility(View.GONE);
            if(!TextUtils.isEmpty(preValue)){
                mEditContent.setText(preValue);
                mEditContent.setSelection(preValue.length());
            }else {
                mEditContent.setHint("更改邮箱");
            }
        } else if(type.equals(ModifyType.MODIFYLOGINNAME)){
            hint = "绑定设置";
            birLayout.setVisibility(View.GONE);
            modifyLayout.setVisibility(View.GONE);
            nanLayout.setVisibility(View.GONE);
            nvLayout.setVisibility(View.GONE);
            sinaLayout.setVisibility(View.VISIBLE);
            qqLayout.setVisibility(View.VISIBLE);
            wechatLayout.setVisibility(View.VISIBLE);
            // There is no OK button in binding mode, because each platform row acts at once when
            // clicked.
            ok.setVisibility(View.GONE);
            // Sets each platform's button text from whether its stored login info is empty.
            updateUI();
            mEditContent.setHint("绑定设置");
        }else if(type.equals(ModifyType.MODIFYBIRTHDAY)){
            hint = "更改生日";
            birLayout.setVisibility(View.VISIBLE);
            modifyLayout.setVisibility(View.GONE);
            nanLayout.setVisibility(View.GONE);
            nvLayout.setVisibility(View.GONE);
            sinaLayout.setVisibility(View.GONE);
            qqLayout.setVisibility(View.GONE);
            wechatLayout.setVisibility(View.GONE);
            birthday.setOnClickListener(this);
            // The picker opens as soon as birthday mode starts, and it is built once with a
            // 1950–2018 range.
            if(timeSelector == null){
                timeSelector = new TimeSelector(getContext(), new TimeSelector.ResultHandler() {
                    @Override
                    public void handle(String time) {
                        // The picked time loses its " 00:00" suffix. For example, "1990-05-12
                        // 00:00" becomes "1990-05-12". A string without that suffix is kept
                        // unchanged.
                        birthday.setText(time.replace(" 00:00",""));
                    }
                }, "1950-01-01", "2018-12-31");
                timeSelector.setMode(TimeSelector.MODE.YMD);//只显示 年月日
            }
            timeSelector.show();
            mEditContent.setHint("更改生日");
            // With no previous birthday, the label shows the placeholder text. The OK handler
            // checks for that exact text to reject an unpicked date.
            if(!TextUtils.isEmpty(preValue)){
                birthday.setText(preValue);
            }else {
                birthday.setText("更改生日");
            }
        }
        // This overwrites any hint the branches set, so in every mode the edit hint ends up the
        // same as the page title.
        mEditContent.setHint(hint);
        mPageTitle.setText(hint);
    }

    /**
     * Queries IUserData once per platform. Empty info shows "+绑定" (bind) and anything else shows
     * "解绑" (unbind). The click handler uses the same emptiness test to choose between login and
     * unbind, so the label and the action agree.
     */
    private void updateUI() {
        if(TextUtils.isEmpty(IService.getService(IUserData.class).getSinaLoginInfo())){
            sina.setText("+绑定");
        }else{
            sina.setText("解绑");
        }
        if(TextUtils.isEmpty(IService.getService(IUserData.class).getWXLoginInfo())){
            wechat.setText("+绑定");
        }else{
            wechat.setText("解绑");
        }
        if(TextUtils.isEmpty(IService.getService(IUserData.class).getQQLoginInfo())){
            qq.setText("+绑定");
        }else{
            qq.setText("解绑");
        }
    }

    /**
     * Only calls the superclass. The login listener is removed in onDestroy, not here.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    /**
     * Sends every registered click by view id. The platform rows decide between binding and
     * unbinding by reading the stored info at click time, not by reading the label.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.modify_birthday) {
            // If initLayout already built the picker, it is reused, so the 1975 range given here
            // applies only if the picker is created first on this path.
            if (timeSelector == null) {
                timeSelector = new TimeSelector(getContext(), new TimeSelector.ResultHandler() {
                    @Override
                    public void handle(String time) {
                        birthday.setText(time.replace(" 00:00",""));
                    }
                }, "1975-01-01 00:00", "2018-12-31 00:00");
                timeSelector.setMode(TimeSelector.MODE.YMD);//只显示 年月日
            }
            timeSelector.show();
        } else if (id == R.id.back) {
            getActivity().finish();
        } else if (id == R.id.bind_sina) {
            // Empty stored info starts a Sina login, whose result comes back through onComplete.
            // Otherwise that same stored string is sent as the platform data for unbinding.
            String sinaInfo = IService.getService(IUserData.class).getSinaLoginInfo();
            if (TextUtils.isEmpty(sinaInfo)) {
                //登录
                IService.getService(IThirdLogin.class).login(getActivity(), IShare.Platform.SINA);
            } else {
                //解绑
                unbindThirdPlatform("sina", sinaInfo);
            }
        } else if (id == R.id.bind_wx) {
            String thirdPartyInfo = IService.getService(IUserData.class).getWXLoginInfo();
            if(TextUtils.isEmpty(thirdPartyInfo)){
                //登录
                IService.getService(IThirdLogin.class).login(getActivity(), IShare.Platform.WECHAT);
            }else{
                //解绑
                unbindThirdPlatform("wx", thirdPartyInfo);
            }
        } else if (id == R.id.bind_qq) {
            String qqInfo = IService.getService(IUserData.class).getQQLoginInfo();
            if(TextUtils.isEmpty(qqInfo)){
                //登录
                IService.getService(IThirdLogin.class).login(getActivity(), IShare.Platform.QQ);
            }else{
                //解绑
                unbindThirdPlatform("qq", qqInfo);
            }
        } else if (id == R.id.nan_layout) {
            // Selecting one option always clears the other, so exactly one of the two rows carries
            // the "select" tag.
            nanLayout.setTag("select");
            nvLayout.setTag("unselect");
            nanIcon.setBackgroundResource(R.drawable.uc_icon_select);
            nvIcon.setBackgroundResource(R.drawable.uc_icon_unselect);
        } else if (id == R.id.nv_layout) {
            nanLayout.setTag("unselect");
            nvLayout.setTag("select");
            nanIcon.setBackgroundResource(R.drawable.uc_icon_unselect);
            nvIcon.setBackgroundResource(R.drawable.uc_icon_select);
        } else if (id == R.id.delete) {
            mEditContent.setText("");
        } else if (id == R.id.ok) {
            // The submission goes on only when SingleClickUtils.isFastClick() returns true.
            // Otherwise the click is dropped without a message.
            if(!SingleClickUtils.isFastClick()) {
                return;
            }
            // Read in every mode, but sex and birthday ignore it and take their value from the
            // tags or the birthday label.
            String modifyValue = mEditContent.getText().toString();
            if(type.equals(ModifyType.MODIFYNICKNAME)){
                if(TextUtils.isEmpty(modifyValue)){
                    ToastUtils.show("输入内容不能为空");
                    return;
                }
                // Counts UTF-16 chars, so a 10-character nickname passes and an 11-character one
                // is refused.
                if(modifyValue.length() > 10){
                    ToastUtils.show("输入昵称不能超过十个字符");
                    return;
                }
                modifyUserInfo("name",modifyValue);
            }else if(type.equals(ModifyType.MODIFYUSERDESC)){
                if(TextUtils.isEmpty(modifyValue)){
                    ToastUtils.show("输入内容不能为空");
                    return;
                }
                // A description must be 5 to 15 chars inclusive. For example, 4 is refused, 5 and
                // 15 pass, and 16 is refused.
                if(modifyValue.length() < 5){
                    ToastUtils.show("输入简介不能小于五个字符");
                    return;
                }
                if(modifyValue.length() > 15){
                    ToastUtils.show("输入简介不能超过十五个字符");
                    return;
                }
                modifyUserInfo("userDesc",modifyValue);
            }else if(type.equals(ModifyType.MODIFYSEX)){
                // Depends on initLayout having tagged nanLayout in sex mode. "select" sends "男"
                // and any other tag sends "女".
                if("select".equals(nanLayout.getTag().toString())){
                    modifyUserInfo("sex","男");
                }else{
                    modifyUserInfo("sex","女");
                }
            }else if(type.equals(ModifyType.MODIFYPHONE)){
                if(TextUtils.isEmpty(modifyValue)){
                    ToastUtils.show("输入内容不能为空");
                    return;
                }
                modifyUserInfo("phone",modifyValue);
            }else if(type.equals(ModifyType.MODIFYEMAIL)){
                if(TextUtils.isEmpty(modifyValue)){
                    ToastUtils.show("输入内容不能为空");
                    return;
                }
                modifyUserInfo("email",modifyValue);
            }else if(type.equals(ModifyType.MODIFYBIRTHDAY)){
                // The birthday comes from the label the picker fills, not from the edit text. The
                // untouched placeholder counts as empty.
                String day = birthday.getText().toString();
                if(TextUtils.isEmpty(day) || "更改生日".equals(day)){
                    ToastUtils.show("输入内容不能为空");
                    return;
                }
                modifyUserInfo("birthday",day);
            }
        }
    }

    /**
     * The parameter type is the server field name ("name", "userDesc", "sex", "phone", "email" or
     * "birthday"). It hides the fragment's type field inside this method.
     */
    private void modifyUserInfo(final String type, final String info) {
        ModifyApi.modifyUserInfo(type, info, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                Log.e(TAG, "修改结果" + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // getInt throws if "code" is missing. The catch below only prints the stack,
                    // so no toast appears and the page stays open.
                    int code = jsonObject.getInt("code");
                    // The value is thrown away, but getString still throws when "message" is
                    // absent, which skips all handling even when the code is 0.
                    jsonObject.getString("message");
                    if (code == 0) {
                        // Only five fields have a local save. A successful "phone" change saves
                        // nothing locally, but it still shows the toast and closes.
                        if (type.equals("name")) {
                            UserInfoManager.saveNickName(info);
                        } else if (type.equals("sex")) {
                            UserInfoManager.saveSex(info);
                        } else if (type.equals("email")) {
                            UserInfoManager.saveEmail(info);
                        } else if (type.equals("birthday")) {
                            UserInfoManager.saveBirthday(info);
                        } else if (type.equals("userDesc")) {
                            UserInfoManager.saveUserDesc(info);
                        }
                        ToastUtils.ShowCenterToast(getActivity(), "修改成功");
                        // The activity closes after 500 ms so the success toast can be seen. The
                        // null check covers the fragment being detached by then.
                        HandlerUtils.postDelay(new Runnable() {
                            @Override
                            public void run() {
                                if (getActivity() != null) {
                                    getActivity().finish();
                                }
                            }
                        }, 500);

                    } else if(code == 10103){
                        // Code 10103 gets its own "sensitive words" message. Every other nonzero
                        // code gets the generic failure message.
                        ToastUtils.ShowCenterToast(getActivity(), "您输入的内容涉及敏感词");
                    }else {
                        ToastUtils.ShowCenterToast(getActivity(), "修改失败，请稍后再试");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onResponseError(Throwable e) {
                // Network or transport errors land here and leave the page open so the user can
                // try again.
                ToastUtils.show("修改失败");
            }
        });
    }

    /**
     * 解绑第三方平台
     */
    private void unbindThirdPlatform(final String source, String info) {
        // The request body holds the access token, the current time in milliseconds, the user id,
        // the register source, and the stored platform info parsed back into a JSON object.
        JSONObject unbindAccountInfo = new JSONObject();
        try {
            unbindAccountInfo.put("accessToken", OnAirConsts.ACCESS_TOKEN  );
            unbindAccountInfo.put("timeStamp", System.currentTimeMillis());
            unbindAccountInfo.put("id", IService.getService(IUserData.class).getUserId());
            unbindAccountInfo.put("registerSource", OnAirConsts.REGISTER_SOURCE);
            // If info is not valid JSON, the exception is swallowed here. The request is still
            // sent, with only the fields already put.
            unbindAccountInfo.put("thirdPartyPlatform",new JSONObject(info));
        } catch (Exception e) {

        }
        String url = Api.unbindThirdPlatform();
        // Both bind and unbind post a JSON string to their Api URL through the same
        // DefaultHttpManager call.
        DefaultHttpManager.getInstance().postJsonStringForData(2, url, unbindAccountInfo.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                Log.e(TAG, "解除结果" + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Success needs a "code" key equal to 0. A missing key is treated as failure,
                    // which is the opposite of the bind callback.
                    if(jsonObject != null && jsonObject.has("code") && jsonObject.getInt("code") == 0){
                        if(source.equals("qq")){
                            // Clearing the stored info to an empty string makes the next click on
                            // this row start a login instead of an unbind. The label is set
                            // directly, not through updateUI.
                            UserInfoManager.saveQQLoginInfo("");
                            qq.setText("+绑定");
                        }else if(source.equals("sina")){
                            UserInfoManager.saveSinaLoginInfo("");
                            sina.setText("+绑定");
                        }else if(source.equals("wx")){
                            UserInfoManager.saveWXLoginInfo("");
                            wechat.setText("+绑定");
                        }
                        ToastUtils.show("解绑成功");
                    }else {
                        ToastUtils.show("解绑失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.show("解绑失败");
                }
            }

            @Override
            public void onResponseError(Throwable e) {
                ToastUtils.show("解绑失败");
            }
        });
    }

    /**
     * 绑定第三方平台信息
     */
    private void bindThirdPlatforInfo(String info) {

        // Built like the unbind body, plus name, thumbnail and sex copied from the login result.
        // The whole login result is also nested under "thirdPartyPlatform".
        JSONObject loginAccountInfo = new JSONObject();
        try {
            loginAccountInfo.put("accessToken", OnAirConsts.ACCESS_TOKEN);
            loginAccountInfo.put("timeStamp", System.currentTimeMillis());
            loginAccountInfo.put("id", IService.getService(IUserData.class).getUserId());
            loginAccountInfo.put("registerSource", OnAirConsts.REGISTER_SOURCE);
            // info must be a JSON object with "name", "iconurl" and "sex". If getString finds a
            // key missing, it throws and no request is sent.
            JSONObject infoJson = new JSONObject(info);
            loginAccountInfo.put("name", infoJson.getString("name"));
            loginAccountInfo.put("thumbnail", infoJson.getString("iconurl"));
            loginAccountInfo.put("sex", infoJson.getString("sex"));
            loginAccountInfo.put("thirdPartyPlatform", infoJson);
        } catch (Exception e) {
            ToastUtils.show("绑定失败");
            return;
        }
        String url = Api.bindThirdPlatform();
        DefaultHttpManager.getInstance().postJsonStringForData(2, url, loginAccountInfo.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                Log.e(TAG, "绑定结果"+response);
                // A nonzero response code is reported as a failure. Otherwise the response is
                // parsed into UserInfo, stored, and reported as a success.
                try {
                    // optInt gives 0 when "code" is absent, so a response with no code counts as
                    // success. For example, {"code":5} fails, while {"message":"x"} goes on to
                    // parsing.
                    if (new JSONObject(response).optInt("code", 0) != 0) {
                        ToastUtils.show("绑定失败");
                        return;
                    }
                } catch (JSONException e) {
                    ToastUtils.show("绑定失败");
                    return;
                }
                // The same response text is parsed into UserInfo and also passed raw to
                // saveThirdPlatformInfo, so both stores come from one payload.
                UserInfo userInfo = JSON.parseObject(response, new TypeReference<UserInfo>() {
                });
                //保存用户信息
                SaveUserInfoUtils.saveThirdPlatformInfo(response);
                // Stored before updateUI, which reads each platform's login info from IUserData to
                // redraw the bind labels.
                SaveUserInfoUtils.saveUserInfo(userInfo);
                //更新界面
                updateUI();
                ToastUtils.show("绑定成功");
            }

            @Override
            public void onResponseError(Throwable e) {
                ToastUtils.show("绑定失败");
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with addLoginListener in onCreateView. It takes no argument, so it unregisters
        // whatever listener the login service holds.
        IService.getService(IThirdLogin.class).removeLoginListener();
    }

    /**
     * Called by the third-party login service with the login result string. That string becomes
     * the bind request built in bindThirdPlatforInfo.
     */
    @Override
    public void onComplete(String info) {
        bindThirdPlatforInfo(info);
    }

    /**
     * Shows the login service's error text as it is. No request is sent.
     */
    @Override
    public void error(String msg) {
        ToastUtils.show(msg);
    }

    /**
     * Only reports the cancel. The bind labels stay as they were.
     */
    @Override
    public void onCancel() {
        ToastUtils.show("用户取消");
    }

    /**
     * Nothing is done when a login starts.
     */
    @Override
    public void start() {

    }
}
