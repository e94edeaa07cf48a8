/*
 * Renders one followed account as a row with a round thumbnail, a name and a follow toggle, and
 * lets the user follow or unfollow that account through the server. setData binds a
 * CollectionModel. The toggle posts an add or a cancel request depending on the current state, and
 * changeBtn updates both the button and the model so a rebound row shows the same state. Tapping
 * the rest of the row opens the label detail screen and records the page tag and row position in
 * the shared FocusStateChageUtil.
 */
package com.evterio.usercenter.focus.subfragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.business.CommonApi;
import com.evterio.base.business.FocusStateChageUtil;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.router.Router;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.utils.ToastUtils;
import com.evterio.usercenter.R;
import com.evterio.usercenter.model.CollectionModel;

public class MastItemView extends LinearLayout {
    private ImageView imageView;
    private TextView mediaNumName, mediaNumDesc, fansCount, focusBtn;
    private CollectionModel collectionModel;
    /**
     * Starts true (followed) until setData passes the model's state through changeBtn.
     */
    private boolean isFocus = true;

    public MastItemView(Context context) {
        this(context, null);
    }

    public MastItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        inflate(context, R.layout.uc_myfocus_list_item_layout, this);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        initViews();
        // The handler reads collectionModel, so the row must be bound with setData before it can
        // be tapped.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("LABEL_INFO", collectionModel.getBeFollowedId());
                bundle.putInt("LABEL_TYPE", 1);
                Router.launchLabelDetailActivity(view.getContext(), bundle);
                // Stores the page tag and row position in the shared holder, where a list
                // fragment's onResume looks them up to update a single row.
                FocusStateChageUtil.getInstance().setPage("master");
                FocusStateChageUtil.getInstance().setPosition(collectionModel.getPosition());
            }
        });
    }

    private void initViews() {
        imageView = findViewById(R.id.imageView);
        mediaNumName = findViewById(R.id.mediaNumName);
        mediaNumDesc = findViewById(R.id.mediaNumDesc);
        fansCount = findViewById(R.id.fansCount);
        focusBtn = findViewById(R.id.focusBtn);

        mediaNumDesc.setVisibility(View.GONE);
        fansCount.setVisibility(View.GONE);
        focusBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Requires a logged-in user; otherwise the login screen opens and the focus state
                // is left untouched.
                if (IService.getService(IUserData.class).isLogined()) {
                    // Not yet followed means follow; followed means unfollow.
                    if (!isFocus) {
                        addFocus();
                    } else {
                        cancelFocus();
                    }
                } else {
                    Router.launchLoginActivity(view.getContext());
                }
            }
        });
    }

    public void setData(CollectionModel model) {
        collectionModel = model;
        ImageBinder.bindCircleImage(imageView, model.getThumbnail(), R.drawable.default_img);
        mediaNumName.setText(model.getBeFollowedName());
        // Routes through changeBtn so isFocus and the button match the model; changeBtn also
        // writes the same value back to the model.
        changeBtn(model.isFocus());
    }

    /**
     * Posts a follow request for the bound account, typed as fans, with an others entry of type
     * MASTER that carries the thumbnail. The button changes only after the reply: code 0 shows
     * followed and a toast, while any other code, a null parse or a transport error restores the
     * not-followed state that led here.
     */
    private void addFocus() {
        JSONObject param = new JSONObject();
        param.put("accessToken", OnAirConsts.ACCESS_TOKEN);
        // Sent as a string here, while cancelFocus sends the same field as a number.
        param.put("timeStamp", System.currentTimeMillis() + "");
        param.put("beFollowedId", collectionModel.getBeFollowedId());
        param.put("beFollowedName", collectionModel.getBeFollowedName());
        param.put("beFollowedType", "fans");

        JSONObject others = new JSONObject();
        others.put("type", "MASTER");
        others.put("thumbnail", collectionModel.getThumbnail());
        param.put("others", others);

        String url = CommonApi.addFocus();
        Log.d("http", "url: " + url);
        // keep the access token out of the log
        JSONObject loggedParam = (JSONObject) param.clone();
        loggedParam.remove("accessToken");
        Log.d("http", "params: " + loggedParam.toString());

        DefaultHttpManager.getInstance().postJsonStringForData(2, url, param.toString(),
                new DefaultHttpCallback<String>() {
                    @Override
                    public void handleResponse(String response) {
                        Log.e("TAG", "" + response);
                        JSONObject result = JSON.parseObject(response);
                        // A null parse result is treated as a failure, like a non-zero code.
                        if (result == null || result.getInteger("code") != 0) {
                            changeBtn(false);
                            return;
                        }
                        changeBtn(true);
                        ToastUtils.show("关注成功");
                    }

                    @Override
                    public void onResponseError(Throwable e) {
                        changeBtn(false);
                    }
                });
    }


    /**
     * Posts an unfollow request with only the token, timestamp and followed id. Code 0 switches
     * the button to not followed and shows a toast; any other outcome, including a transport
     * error, returns it to followed, the state that led here.
     */
    private void cancelFocus() {
        String url = CommonApi.cancelFocus();

        JSONObject param = new JSONObject();
        param.put("accessToken", OnAirConsts.ACCESS_TOKEN);
        param.put("timeStamp", System.currentTimeMillis());
        param.put("beFollowedId", collectionModel.getBeFollowedId());
        Log.d("http", "url: " + url);
        // keep the access token out of the log
        JSONObject loggedParam = (JSONObject) param.clone();
        loggedParam.remove("accessToken");
        Log.d("http", "params: " + loggedParam.toString());

        DefaultHttpManager.getInstance().postJsonStringForData(2, url, param.toString(),
                new DefaultHttpCallback<String>() {
                    @Override
                    public void handleResponse(String response) {
                        Log.e("TAG", "" + response);
                        JSONObject result = JSON.parseObject(response);
                        if (result == null || result.getInteger("code") != 0) {
                            changeBtn(true);
                            return;
                        }
                        changeBtn(false);
                        ToastUtils.show("取消关注");
                    }

                    @Override
                    public void onResponseError(Throwable e) {
                        changeBtn(true);
                    }
                });
    }

    /**
     * Single place that keeps isFocus, the button and the model in step. Example: state false
     * selects the button and shows the follow label, and state true deselects it and shows the
     * followed label. It writes to collectionModel, so setData must already have run.
     */
    private void changeBtn(boolean state) {
        isFocus = state;
        if (!isFocus) {
            focusBtn.setSelected(true);
            focusBtn.setText("关注");
        } else {
            focusBtn.setSelected(false);
            focusBtn.setText("已关注");
        }
        collectionModel.setFocus(state);
    }
}
