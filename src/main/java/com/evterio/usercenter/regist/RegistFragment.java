/*
 * Screen for either registering a phone account or resetting a password, chosen by the type string
 * that newInstance stores in the arguments. onCreateView binds the views and switches the title,
 * button text and agreement area by that type. It also asks for location permission, and the
 * location callback fills the province, city and district fields. Requesting a code posts the
 * phone number with signed headers, stores the returned codeKey and starts a 60-second countdown
 * run by mHandler. Submitting validates the inputs, shows a progress dialog and posts either a
 * registration or a password reset that carries codeKey, so a submit made before the code response
 * arrives sends an empty codeKey.
 */
package com.evterio.usercenter.regist;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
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
import com.amap.api.location.AMapLocation;
import com.evterio.base.arouter.Router;
import com.evterio.base.business.MainColorUtils;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.manager.location.GdLocationInfoListener;
import com.evterio.base.manager.location.LocationManager;
import com.evterio.base.manager.sp.SpManager;
import com.evterio.base.manager.userinfo.SaveUserInfoUtils;
import com.evterio.base.model.UserInfo;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.service.IService;
import com.evterio.base.service.collect.CollectInfo;
import com.evterio.base.service.collect.ICollect;
import com.evterio.base.service.log.ILog;
import com.evterio.base.service.log.StatisticsInfo;
import com.evterio.base.ui.dialog.CustomProgress;
import com.evterio.base.utils.EncryptRequestUtil;
import com.evterio.base.utils.MD5;
import com.evterio.base.utils.ToastUtils;
import com.evterio.usercenter.R;
import com.evterio.usercenter.login.fragment.LoginFragment;
import com.evterio.usercenter.network.Api;
import com.evterio.usercenter.utils.CheckUtil;
import com.evterio.usercenter.widget.timeselector.Utils.TextUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.PermissionRequest;

/**
 * A single onClick serves the back, go-to-login, get-code, submit and agreement-row views,
 * dispatching on the clicked view's id.
 */
public class RegistFragment extends Fragment implements View.OnClickListener {
    /**
     * Mode values are compared with equals against the string read from the arguments, so callers
     * must pass one of these two exact strings to newInstance.
     */
    public static String REGISTTYPE = "REGISTTYPE";
    public static String FINDPASSWORDTYPE = "FINDPASSWORDTYPE";
    private ImageView back;
    private TextView pageTitle;
    private EditText phone,yzm,password,passwordAgain,code;
    private TextView getYzm;
    private TextView regist;
    private TextView login,agreement,secret;
    private LinearLayout extraLayout,agreeLayout;
    private RelativeLayout titleLayout;

    private String TAG = "RegistFragment";
    /**
     * Bundle key under which newInstance stores the mode and from which onCreateView reads it
     * back.
     */
    private static String TYPE = "TYPE";
    private String type = REGISTTYPE;
    /**
     * Empty until the get-code response supplies it; both submit requests send whatever value it
     * holds at that moment.
     */
    private String codeKey = "";
    private CustomProgress dialog;
    private CheckBox agree;
    /**
     * Kept in step with the agree checkbox and the persisted USER_AGREEMENT_KEY preference by the
     * agreement-row click.
     */
    private boolean agreed;
    /**
     * Filled only by a successful location callback; they stay empty if permission is missing or
     * the location lookup fails, and are copied into the login statistics after registration.
     */
    private String provice="",city="",district="";

    /**
     * The what value of the countdown message that mHandler handles.
     */
    final int TIMECLOCK = 0;

    /**
     * Creation must go through this factory, because onCreateView reads the mode from the
     * arguments it sets.
     */
    public static RegistFragment newInstance(String type){
        Bundle args = new Bundle();
        args.putString(TYPE, type);

        RegistFragment fragment = new RegistFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.uc_fragment_regist,container,false);
        // Overrides the REGISTTYPE default with the argument, so the argument decides the mode.
        type= getArguments().getString(TYPE);
        back = view.findViewById(R.id.back);
        regist = view.findViewById(R.id.regist);
        getYzm = view.findViewById(R.id.get_yzm);
        login = view.findViewById(R.id.gotologin);
        pageTitle = view.findViewById(R.id.page_title);
        phone = view.findViewById(R.id.phone);
        yzm = view.findViewById(R.id.yzm);
        code = view.findViewById(R.id.code);
        password = view.findViewById(R.id.password);
        passwordAgain = view.findViewById(R.id.password_again);

        extraLayout = view.findViewById(R.id.extralayout);
        titleLayout = view.findViewById(R.id.titleLayout);
        titleLayout.setBackgroundColor(MainColorUtils.getMainColor(getActivity()));

        // Only the phone watcher gets type 0; all the others get 1, and since the watcher branches
        // only on the phone type, they all behave the same.
        phone.addTextChangedListener(new NewTextWatcher(phone,0));

        password.addTextChangedListener(new NewTextWatcher(password,1));
        passwordAgain.addTextChangedListener(new NewTextWatcher(passwordAgain,1));
        yzm.addTextChangedListener(new NewTextWatcher(yzm,1));
        agreement = view.findViewById(R.id.agreement);
        agree = view.findViewById(R.id.agree);
        secret = view.findViewById(R.id.secret);
        agreeLayout = view.findViewById(R.id.agreeLayout);

        getYzm.setOnClickListener(this);
        back.setOnClickListener(this);
        regist.setOnClickListener(this);
        login.setOnClickListener(this);
        agreeLayout.setOnClickListener(this);
        // In register mode the agreement state is restored from preferences. In reset mode agreed
        // stays false, which is harmless because both agreement checks in onClick apply only to
        // REGISTTYPE.
        if(type.equals(REGISTTYPE)) {
            agreed = SpManager.getInstance().get("USER_AGREEMENT_KEY", false);
            agree.setChecked(agreed);
            regist.setText("注册");
            pageTitle.setText("注册新用户");
            extraLayout.setVisibility(View.VISIBLE);
            agreement.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle  = new Bundle();
                    // Both links open the same agreement activity; the page extra (1 here, 2 for
                    // the secret link) is what tells them apart.
                    bundle.putInt("page",1);
                    Router.startActivity("/usercenter/UserAgreementActivity",bundle);

                }
            });
            secret.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle  = new Bundle();
                    bundle.putInt("page",2);
                    Router.startActivity("/usercenter/UserAgreementActivity",bundle);

                }
            });
        }else if(type.equals(FINDPASSWORDTYPE)) {
            regist.setText("确认");
            pageTitle.setText("找回密码");
            // INVISIBLE rather than GONE keeps the extra area's space in the layout, so the rest
            // of the form does not shift between modes.
            extraLayout.setVisibility(View.INVISIBLE);
        }
        // Location is fetched right away only when both permissions are already held. Otherwise a
        // request with code 2222 is shown, and the location fields stay empty unless
        // getLocationStr is called later.
        if(EasyPermissions.hasPermissions(getActivity(),android.Manifest.permission.ACCESS_FINE_LOCATION,android.Manifest.permission.ACCESS_COARSE_LOCATION)){
                getLocationStr();
        }else{
            EasyPermissions.requestPermissions(
                    new PermissionRequest.Builder(this, 2222,
                            android.Manifest.permission.ACCESS_FINE_LOCATION,android.Manifest.permission.ACCESS_COARSE_LOCATION)
                            .setRationale("没有相关权限，是否允许权限申请？")
                            .build());
        }

        return view;
    }

    /**
     * Asks the location manager for one fix and stores the province, city and district names when
     * the result reports no error.
     */
    public void getLocationStr() {
        LocationManager.getGDLocationInfo(getActivity(), new GdLocationInfoListener() {
            @Override
            public void onLocationSuccess(AMapLocation aMapLocation) {
                if (aMapLocation != null) {
                    // An error code of 0 marks a usable fix; any other code leaves the three
                    // fields as they were.
                    if (aMapLocation.getErrorCode() == 0) {
                        provice = aMapLocation.getProvince();
                        city = aMapLocation.getCity();
                        district = aMapLocation.getDistrict();
                    } else {
                        aMapLocation.getErrorCode();
                    }

                }
            }

            @Override
            public void onLocationFail(int i) {

            }
        });
    }

    /**
     * The password is sent as typed under the key mmMd5, together with the SMS code and the
     * codeKey returned by getYzm.
     */
    private void resetPassword(String phone){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("phone",phone);
            jsonObject.put("mmMd5",password.getText().toString());
            jsonObject.put("code",yzm.getText().toString());
            jsonObject.put("codeKey",codeKey);
            jsonObject.put("registerSource", OnAirConsts.REGISTER_SOURCE);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        DefaultHttpManager.getInstance().postJsonStringForData(2, Api.modifyPassword(), jsonObject.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String s) {
                Log.e(TAG,"重置密码结果" + s);
                if (dialog != null) {
                    dialog.dismiss();
                }
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // Success is recognised only when the message field equals the server's
                    // success text. A response without a message field gets no toast, but the
                    // dialog has already been dismissed.
                    if(jsonObject.has("message")){
                        if(jsonObject.getString("message").equals("处理成功")){
                            ToastUtils.show("操作成功");
                            getActivity().finish();
                        }else{
                            ToastUtils.show("操作失败");
                        }
                    }
                }catch (Exception e){
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    ToastUtils.show("操作失败");
                }
            }

            @Override
            public void onResponseError(Throwable throwable) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                ToastUtils.show("操作失败");
            }
        });
    }

    /**
     * The body and the signature map are built separately, and each reads the clock on its own.
     * The millisecond timeStamp in the body and in the map can therefore differ slightly, and the
     * seconds-based accessToken can differ if a second boundary falls between the reads.
     */
    private void getYzm(String phone) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("accessToken",MD5.Md5(OnAirConsts.APP_SECRECT + System.currentTimeMillis()/1000));
            jsonObject.put("timeStamp",System.currentTimeMillis());
            jsonObject.put("phone",phone);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Map<String,String> map = new HashMap<>();
        map.put("accessToken",MD5.Md5(OnAirConsts.APP_SECRECT + System.currentTimeMillis()/1000));
        map.put("timeStamp",System.currentTimeMillis()+"");
        map.put("phone",phone);
        Map<String,String> header = new HashMap<>();
        try {
            // The signature is computed from the map, not from the JSON body. If signing throws,
            // the headers stay partly filled and the request is still sent.
            header.put("XY-Signature",EncryptRequestUtil.getEncryptParamStr(map));
            header.put("XY-Timestamp",""+EncryptRequestUtil.getTimestamp());
            header.put("XY-Nonce",EncryptRequestUtil.getNonce());
        } catch (Exception e) {
            e.printStackTrace();
        }
        DefaultHttpManager.getInstance().postJsonStringForDataByHeader(header, 2, Api.getYzm(), jsonObject.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String s) {
                Log.e(TAG,"获取验证码结果" + s);
                try{
                    JSONObject jsonObject = new JSONObject(s);
                    // The data field holds JSON as a string, so it is parsed a second time before
                    // codeKey is read. A response without data leaves the previous codeKey in
                    // place.
                    if(jsonObject.has("data")){
                        jsonObject = new JSONObject(jsonObject.getString("data"));
                        codeKey = jsonObject.getString("codeKey");
                    }
                }catch (Exception e){
                    ToastUtils.show("获取验证码失败");
                }
            }

            @Override
            public void onResponseError(Throwable throwable) {
                ToastUtils.show("获取验证码失败");
            }
        });
    }
    /**
     * Seconds left in the resend countdown; it is shared by mHandler and reset to 60 when the
     * countdown ends or the view is destroyed.
     */
    int cur = 60;
    /**
     * The deviceId argument is the invite-code field's text and is sent as inviteCode, with an
     * empty string when that field is blank.
     */
    private void regist(String deviceId){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("accessToken",OnAirConsts.ACCESS_TOKEN);
            jsonObject.put("timeStamp",System.currentTimeMillis());
            jsonObject.put("type", LoginFragment.PHONELOGIN);
            jsonObject.put("phone", phone.getText().toString());
            // random default nickname: prefix followed by the first five digits of a number in [10000, 100000)
            String head = ("用户" + (Math.random() * 9 + 1) * 10000).substring(0, 7);
            jsonObject.put("name", head);
            jsonObject.put("thumbnail", OnAirConsts.defaultHeadUrl);
            jsonObject.put("mmMd5",password.getText().toString());
            jsonObject.put("code",yzm.getText().toString());
            jsonObject.put("codeKey",codeKey);
            jsonObject.put("inviteCode",TextUtils.isEmpty(deviceId) ? "" : deviceId);
            jsonObject.put("registerSource", OnAirConsts.REGISTER_SOURCE);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String registStr = jsonObject.toString();
        DefaultHttpManager.getInstance().postJsonStringForData(2, Api.regist(), registStr, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String s) {
                Log.e(TAG,"注册结果" + s);
                if (dialog != null) {
                    dialog.dismiss();
                }
                // The whole response is mapped onto UserInfo, and success is decided by comparing
                // its message with the server's success text.
                UserInfo userInfo = JSON.parseObject(s, UserInfo.class);

                if("处理成功".equals(userInfo.getMessage())){
                    SaveUserInfoUtils.saveUserInfo(userInfo);
                    // The activity is finished before the collect and log calls. Those calls only
                    // use service lookups and fields already held by this fragment.
                    getActivity().finish();
                    collect();
                    // The invite code is logged for recommendation tracking, and the location
                    // captured earlier is attached to the login statistics.
                    IService.getService(ILog.class).addActionLogByRecommend(TextUtils.isEmpty(deviceId) ? "" : deviceId);
                    StatisticsInfo statisticsInfo = new StatisticsInfo();
                    statisticsInfo.provice = provice;
                    statisticsInfo.city = city;
                    statisticsInfo.district = district;
                    IService.getService(ILog.class).addActionLogByLogin(statisticsInfo);
                }else {
                    ToastUtils.show(userInfo.getMessage());
                }
            }

            @Override
            public void onResponseError(Throwable throwable) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                ToastUtils.show("注册失败！");
            }
        });
    }

    /**
     * Publishes a register event through the collect service after a successful registration.
     */
    private void collect(){
        CollectInfo collectInfo = new CollectInfo();
        collectInfo.eventType = "register";
        IService.getService(ICollect.class).publishEvent(collectInfo);
    }

    /**
     * Each TIMECLOCK message lowers cur by one and reposts itself one second later. Example: after
     * a click at t=0, the label reads 59 at t=1s, and at t=60s cur reaches 0, is reset to 60, and
     * the button is re-enabled with its normal background.
     */
    Handler mHandler = new Handler (){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what == TIMECLOCK){
                cur -- ;
                if(cur == 0){
                    cur = 60;
                    getYzm.setText("重新获取");
                    getYzm.setEnabled(true);
                    getYzm.setBackgroundResource(R.drawable.feuc_bg_login_button);
                }else{
                    getYzm.setBackgroundResource(R.drawable.feuc_bg_login_button_disable);
                    getYzm.setText(cur+"s后重发");
                    mHandler.sendEmptyMessageDelayed(TIMECLOCK,1000);
                }

            }
        }
    };

    @Override
    public void onDestroyView() {
        // Dropping the pending messages stops the countdown from touching views after they are
        // destroyed; resetting cur makes the next view start from 60.
        mHandler.removeCallbacksAndMessages(null);
        cur = 60;
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back || id == R.id.gotologin) {
            getActivity().finish();
        } else if (id == R.id.get_yzm) {
            if(TextUtil.isEmpty(phone.getText().toString())){
                ToastUtils.show("手机号码不能为空");
            }else if(!CheckUtil.checkPhoneNumber(phone.getText().toString())){
                ToastUtils.show("手机号码格式不正确");
            }else{
                // The countdown starts and the button is disabled before the request completes, so
                // even a failed request keeps it locked for the full 60 seconds.
                mHandler.sendEmptyMessageDelayed(TIMECLOCK,1000);
                getYzm.setEnabled(false);
                //获取验证码
                getYzm(phone.getText().toString());
            }
        } else if (id == R.id.regist) {
            // Register mode is checked here against the agreed flag and again before sending
            // against the checkbox itself; the agreement-row click keeps the two in sync.
            if(type.equals(REGISTTYPE) && !agreed){
                ToastUtils.show("请同意用户协议");
                return;
            }
            if(TextUtil.isEmpty(phone.getText().toString())){
                ToastUtils.show("手机号码不能为空");
            }else if(TextUtil.isEmpty(yzm.getText().toString())){
                ToastUtils.show("验证码不能为空");
            } else if (!CheckUtil.checkPhoneNumber(phone.getText().toString())){
                ToastUtils.show("手机号码格式不正确");
            }
             else if(yzm.getText().toString().length()<=3){
                ToastUtils.show("验证码格式不正确");
            }else if(password.getText().toString().length()<=5 && passwordAgain.getText().toString().length()<=5){
                // If both fields have some text the format toast is shown; otherwise at least one
                // of them is empty and the empty-password toast is shown.
                if(!TextUtil.isEmpty(password.getText().toString()) && !TextUtil.isEmpty(passwordAgain.getText().toString())){
                    ToastUtils.show("密码格式不正确");
                }else{
                    ToastUtils.show("密码不能为空");
                }
            }else if(!passwordAgain.getText().toString().equals(password.getText().toString())){
                ToastUtils.show("两次密码不一致");
            }else{
                if(type.equals(REGISTTYPE) && !agree.isChecked()){
                    ToastUtils.show("尚未同意《用户协议》");
                    return;
                }
                // The dialog is kept in a field so that the success, error and exception paths of
                // either request can dismiss it.
                dialog = CustomProgress.show(getContext(), "请稍后...", true, null);
                if(type.equals(REGISTTYPE)){
                    regist(code.getText().toString());
                }else{
                    resetPassword(phone.getText().toString());
                }
            }
        } else if (id == R.id.agreeLayout) {
            // Tapping the row flips the checkbox and the agreed flag together and persists the new
            // value, so the next register screen restores it.
            boolean isCheck = agree.isChecked();
            agree.setChecked(!isCheck);
            agreed = !isCheck;
            SpManager.getInstance().set("USER_AGREEMENT_KEY",agreed);
        }
    }

    /**
     * An inner class, so it can restyle the outer fragment's getYzm and regist views on every edit
     * of the field it watches.
     */
    class NewTextWatcher implements TextWatcher{
        private final int TYPE_PHONE = 0;
        private final int TYPE_PASSWORD = 1;
        private final int TYPE_YZM = 2;
        private EditText editText;
        private int type;
        public NewTextWatcher(EditText editText,int type){
            this.editText = editText;
            this.type = type;
        }
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String content = editText.getText().toString();

            // Only the background changes here; whether getYzm is clickable is controlled by the
            // countdown and the click handler.
            if(type == TYPE_PHONE){
                if(content.length() >= 11){
                    getYzm.setBackgroundResource(R.drawable.feuc_bg_login_button);
                }else{
                    getYzm.setBackgroundResource(R.drawable.feuc_bg_login_button_disable);
                }
            }
                // Runs for every watched field. The submit button looks active only for an
                // 11-character phone, a code of at least four characters and matching passwords,
                // but this is cosmetic, since onClick validates on its own.
                if(phone.getText().length()==11 && yzm.getText().length()>=4 && password.getText().toString().equals(passwordAgain.getText().toString())){
                    regist.setBackgroundResource(R.drawable.feuc_bg_login_button);
                }else{
                    regist.setBackgroundResource(R.drawable.feuc_bg_login_button_disable);
                }

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }
}
