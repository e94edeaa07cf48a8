/*
 * Lets the user pick a region from a three-column grid and shows the current district from the
 * device location. When a region is picked, its ids are saved to shared preferences, share
 * settings are fetched again from the server, the choice is broadcast on EventBus and the host
 * activity closes. onCreateView runs setup in a fixed order. Views and the adapter come first,
 * because initData fills the adapter's backing list. Then come the region load, the permission
 * check that leads to getLocationStr, and finally the click listeners. Regions come from the
 * fragment arguments when that list is non-empty, otherwise from a TvConfig request, and
 * stateFrameLayout shows the empty, error or loading state.
 */
package com.evterio.news.page.location;

import android.Manifest;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocation;
import com.evterio.base.business.CommonApi;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.manager.location.GdLocationInfoListener;
import com.evterio.base.manager.location.LocationManager;
import com.evterio.base.manager.sp.SpManager;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.ui.view.StateFrameLayout;
import com.evterio.base.utils.DPUtils;
import com.evterio.base.utils.Logger;
import com.evterio.base.utils.ToastUtils;
import com.evterio.news.R;
import com.evterio.news.model.LocationIdsModel;
import com.evterio.news.model.LocationModel;
import com.evterio.news.model.configmodel.ConfigResult;
import com.evterio.news.model.configmodel.ShareConfigModel;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.PermissionRequest;

public class ChangeLocationFragment extends Fragment implements EasyPermissions.PermissionCallbacks{
    private ImageView close,pop;
    private TextView locationTv;
    private RecyclerView recycler;
    private StateFrameLayout stateFrameLayout;
    /**
     * This is the adapter's backing list. It is cleared and refilled in place and never replaced,
     * so the adapter keeps drawing from the same object.
     */
    private List<LocationModel.DataBean> data;
    private LocationAdapter locationAdapter;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_location_change,container,false);
        initViews(view);
        initData();
        showContacts();
        addListener();
        return view;
    }

    private void initViews(View view){
        close= (ImageView) view.findViewById(R.id.location_close);
        pop=(ImageView) view.findViewById(R.id.location_close);
        locationTv= (TextView)view.findViewById(R.id.location_tv1);
        recycler = (RecyclerView) view.findViewById(R.id.recycler);
        stateFrameLayout= (StateFrameLayout)view.findViewById(R.id.location_state_layout);
        data=new ArrayList<>();
        locationAdapter=new LocationAdapter(R.layout.item_location,data);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3);
        recycler.setLayoutManager(gridLayoutManager);
        // Pads items by column so the grid gets wider outer margins than inner gaps, and gives
        // every item an 8dp bottom gap.
        recycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int position = parent.getLayoutManager().getPosition(view);
                int space_roght = DPUtils.dp2px(8);
                int space_two = DPUtils.dp2px(15);
                // The column is the position modulo 3. Position 3 gives column 0, which gets 15dp
                // on the left and 8dp on the right. Position 5 gives column 2, which is mirrored.
                // Position 4 gives column 1, the middle, which gets no side offsets.
                int column = position % 3;
                if (column == 0) {
                    outRect.left = space_two;
                    outRect.right = space_roght;
                } else if (column == 2) {
                    outRect.left = space_roght;
                    outRect.right = space_two;
                }
                outRect.bottom = space_roght;
            }
        });
        recycler.setAdapter(locationAdapter);
        locationAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                /**
                 * 判断是否为切换的地址
                 * 设置切换标识
                 */
                String savedLocation = SpManager.getInstance().get("SAVE_LOCATION","");
                String name = data.get(position).getCompanyName();
                // SAVENUMBER becomes "2" when the picked name equals the saved one. It becomes "1"
                // otherwise, including when the name is null.
                if(name != null && name.equals(savedLocation)){
                    /**
                     * 与保存的 地址相同
                     */
                    SpManager.getInstance().setCommit("SAVENUMBER","2");
                }else {
                    SpManager.getInstance().setCommit("SAVENUMBER","1");
                }
                // SAVE_LOCATION is overwritten only after the comparison above, because that
                // comparison needs the previous value.
                SpManager.getInstance().setCommit("SAVE_LOCATION",name);

                String companyId = data.get(position).getCompanyId();
                String productId = data.get(position).getProductId();
                String sourceId=data.get(position).getSourceId();
                SpManager.getInstance().setCommit("BAOLIAOID",sourceId);
                SpManager.getInstance().setCommit("COMPANDID", companyId);
                SpManager.getInstance().setCommit("PRODUCTID", productId);
                // queryConfig runs asynchronously and keeps working after the activity is finished
                // a few lines below.
                queryConfig();
                LocationIdsModel model = new LocationIdsModel(companyId, productId);
                // The posted event carries the whole region list along with the chosen company and
                // product ids.
                model.list=data;
                EventBus.getDefault().post(model);
                EventBus.getDefault().post("UgcListFragment");
                getActivity().finish();
                // Replaces the default exit animation. The same pair of animations is used by both
                // close buttons.
                getActivity().overridePendingTransition(R.anim.no_slide,R.anim.out_bottom);

            }
        });
    }


    private void initData(){
        // getArguments is dereferenced directly, so the fragment must be created with arguments,
        // as ChangeLocationActivity does.
        List<LocationModel.DataBean> dataBeans = getArguments().getParcelableArrayList("data");
        // A non-empty passed-in list is used as is, with no network call. A null or empty list
        // triggers the TvConfig request instead.
        if(null != dataBeans &&!dataBeans.isEmpty()){
            data.clear();
            data.addAll(dataBeans);
            locationAdapter.notifyDataSetChanged();
        }else{
            new TvConfig().requestTabs(new TvConfig.TabListener() {
                @Override
                public void success(final List<LocationModel.DataBean> dataBeans) {
                    // The state view is hidden before the result is checked, which clears the
                    // loading view that a retry shows.
                    stateFrameLayout.hideStateView();
                    if(null != dataBeans &&!dataBeans.isEmpty()){
                        data.clear();
                        data.addAll(dataBeans);
                        locationAdapter.notifyDataSetChanged();
                    }else {
                        // A success callback with no regions falls back to the empty-data view,
                        // leaving the grid's previous contents in place.
                        stateFrameLayout.showEmptyDataView();
                    }
                }

                @Override
                public void error() {
                    stateFrameLayout.showErrorDataView();
                }
            });

        }
    }


    private void showContacts() {
        String[] perms = {
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
        };

        // The district is read right away only when both fine and coarse location are held.
        // Otherwise only fine location is requested, under request code 2222. The outcome arrives
        // through onRequestPermissionsResult.
        if (EasyPermissions.hasPermissions(getActivity(), perms)) {
            getLocationStr();
        } else {
            EasyPermissions.requestPermissions(
                    new PermissionRequest.
                            Builder(this, 2222, Manifest.permission.ACCESS_FINE_LOCATION)
                            .setRationale("没有相关权限，是否允许权限申请？").build());
        }
    }

    public void getLocationStr() {
        LocationManager.getGDLocationInfo(getActivity(), new GdLocationInfoListener() {
            @Override
            public void onLocationSuccess(AMapLocation aMapLocation) {
                // Error code 0 shows the district, or an empty string when the district is null.
                // Error code 12 shows a toast. Other codes and onLocationFail leave the label
                // unchanged.
                if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
                    String area = aMapLocation.getDistrict();
                    locationTv.setText(area == null ? "" : area);
                } else if (aMapLocation != null && aMapLocation.getErrorCode() == 12) {
                    ToastUtils.show("请先打开位置权限！");
                }
            }

            @Override
            public void onLocationFail(int i) {
            }
        });
    }
    private void addListener(){
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
                getActivity().overridePendingTransition(R.anim.no_slide,R.anim.out_bottom);

            }
        });
        pop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
                getActivity().overridePendingTransition(R.anim.no_slide,R.anim.out_bottom);

            }
        });
        // A retry shows the loading view and reruns initData. If the arguments list is non-empty,
        // initData never touches the state view again.
        stateFrameLayout.setClickLoad(new StateFrameLayout.ClickLoad() {
            @Override
            public void loadData() {
                stateFrameLayout.showLoadingDataView();
                initData();
            }
        });
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding the result lets EasyPermissions work out the outcome and call
        // onPermissionsGranted or onPermissionsDenied below.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // 同意授权
        getLocationStr();
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // 拒绝授权
        ToastUtils.show("请先打开位置权限");
    }

    /**
     * 请求配置项
     */
    private void queryConfig() {
        // Clearing first means an empty, failed or non-zero-code response leaves all six share
        // keys blank. The values from a previously picked region are not kept.
        clearShareConfig();
        // The application context is captured before the request, while the activity still exists.
        // The callback therefore does not depend on an activity that the click handler finishes.
        final Context appContext = getActivity().getApplicationContext();
        DefaultHttpManager.getInstance().callForStringData(
                1,
                CommonApi.queryAppConfig(""),
                null,
                new DefaultHttpCallback<String>() {
                    @Override
                    public void handleResponse(String response) {
                        if (TextUtils.isEmpty(response)) {
                            return;
                        }
                        final ConfigResult result = JSON.parseObject(response, ConfigResult.class);
                        // The response is dropped when it cannot be parsed, has a non-zero code or
                        // has no data. In each case the share keys stay as clearShareConfig left
                        // them.
                        if (result == null
                                || result.getCode() != 0
                                || result.getData() == null) {
                            return;
                        }
                        if (!TextUtils.isEmpty(result.getData().getBaseMap())) {
                            // A non-empty base map URL is handed to ImageBinder to be saved as a
                            // drawable, using the application context.
                            ImageBinder.saveUrlToDrawable(appContext, result.getData().getBaseMap());
                        }
                        ShareConfigModel shareModel = result.getData().getShare();
                        setShareConfig(shareModel);
                    }

                    @Override
                    public void onResponseError(Throwable error) {
                        error.printStackTrace();
                    }
                }
        );
    }

    private void setShareConfig(ShareConfigModel shareModel) {

        if (shareModel == null) {
            return;
        }

        String imgUrl = "";
        String shareTitle = "";
        String description = "";

        // Each share field is taken only when its switch is exactly "0". For example, a URL switch
        // of "0" stores shareUrl as imgUrl, while "1" or null leaves imgUrl as an empty string.
        if (shareModel.getShareUrlSwitch() != null
                && "0".equals(shareModel.getShareUrlSwitch())) {
            imgUrl = shareModel.getShareUrl();
        }

        if (shareModel.getShareTitleSwitch() != null
                && "0".equals(shareModel.getShareTitleSwitch())) {
            shareTitle = shareModel.getShareTitle();
        }

        if (shareModel.getShareDescSwitch() != null
                && "0".equals(shareModel.getShareDescSwitch())) {
            description = shareModel.getShareDesc();
        }

        Logger.e("=======share", imgUrl);

        SpManager.getInstance().set("imgUrl", imgUrl);
        SpManager.getInstance().set("shareTitle", shareTitle);
        SpManager.getInstance().set("description", description);
        // The raw switch values are stored as they are, so they may be null when the server omits
        // them.
        SpManager.getInstance().set("urlSwitch", shareModel.getShareUrlSwitch());
        SpManager.getInstance().set("titleSwitch", shareModel.getShareTitleSwitch());
        SpManager.getInstance().set("descSwitch", shareModel.getShareDescSwitch());
    }

    private void clearShareConfig() {
        SpManager.getInstance().set("imgUrl", "");
        SpManager.getInstance().set("shareTitle", "");
        SpManager.getInstance().set("description", "");
        SpManager.getInstance().set("urlSwitch", "");
        SpManager.getInstance().set("titleSwitch", "");
        SpManager.getInstance().set("descSwitch", "");
    }
}
