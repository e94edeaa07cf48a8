/*
 * Presenter for the video detail screen. Each method sends one request, either through
 * DefaultHttpManager to an endpoint from Api or CommonApi, or through the IInteract service from
 * IService, and passes the outcome to the view from getView(). The like calls share one
 * SupportCallback that keeps likeNum: the status query sets it from the service, and add or cancel
 * move it by one locally, so queryLikeStatus should run first for correct counts. JSON responses
 * count as successful only when code is 0, and several failure paths only log.
 */
package com.evterio.news.page.videodetail;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.business.CommonApi;
import com.evterio.base.business.model.ContentDetailResult;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.mvp.model.BaseModel;
import com.evterio.base.mvp.persenter.BasePresenter;
import com.evterio.base.service.IService;
import com.evterio.base.service.interact.IInteract;
import com.evterio.base.service.interact.PvCallback;
import com.evterio.base.service.interact.PvInfo;
import com.evterio.base.service.interact.SupportCallback;
import com.evterio.base.service.interact.SupportInfo;
import com.evterio.base.utils.ToastUtils;
import com.evterio.news.model.StatisticsResult;
import com.evterio.news.network.Api;

public class VideoDetailPresenterImpl extends BasePresenter<BaseModel, VideoDetailConstant.VideoDetailView> implements VideoDetailConstant.IVideoDetailPresenter {

    /**
     * Local like count. It starts at 0, so an add or cancel made before any status query produces
     * counts relative to 0; for example, a cancel gives -1.
     */
    private int likeNum = 0;

    @Override
    public void queryContentByDocId(String docId) {
        String reqUrl = Api.queryContentByDocId();
        Log.d("http", "url: " + reqUrl);
        Log.d("http", "params: " + docId);
        DefaultHttpManager.getInstance().postJsonStringForData(2, reqUrl, docId.toString(), new DefaultHttpCallback<ContentDetailResult>() {

            @Override
            public void handleResponse(ContentDetailResult response) {
                Log.e("yzp", "----" + response);
                if (response != null) {
                    if (response.getCode() == 0) {
                        getView().queryDetailSuccess(response.getData());
                    } else {
                        getView().requestFailed(response.getMessage());
                    }
                } else {
                    getView().requestFailed("查询详情失败");
                }
            }

            @Override
            public void onResponseError(Throwable throwable) {
                Log.e("yzp", "----" + throwable.getMessage());
                // The view receives the throwable's message, which can be null.
                getView().requestFailed(throwable.getMessage());
            }
        });
    }

    @Override
    public void queryLikeStatus(String params) {
        // The answer arrives in supportCallback.supportStatus, which sets likeNum.
        IService.getService(IInteract.class).checkSupport(params, supportCallback);
    }


    /**
     * Shared by queryLikeStatus, addLike and cancelLike, so all three update the same likeNum.
     */
    SupportCallback supportCallback = new SupportCallback() {
        @Override
        public void supportStatus(boolean flag, int likeNum) {
            VideoDetailPresenterImpl.this.likeNum = likeNum;
            getView().updateLikepicStatus(flag, likeNum);
        }

        @Override
        public void addSupportSuccess(int likeNum) {
            VideoDetailPresenterImpl.this.likeNum = VideoDetailPresenterImpl.this.likeNum + 1;
            getView().updateLikepicStatus(true, VideoDetailPresenterImpl.this.likeNum);
            getView().showSuccessLikeAnim();
        }

        @Override
        public void cancelSupportSuccess(int likeNum) {
            VideoDetailPresenterImpl.this.likeNum = VideoDetailPresenterImpl.this.likeNum - 1;
            getView().updateLikepicStatus(false, VideoDetailPresenterImpl.this.likeNum);
        }

        @Override
        public void failed(boolean flag) {

        }
    };


    @Override
    public void queryCollectStatus(String params) {
        String reqUrl = CommonApi.isFocus();
        Log.d("http", "url: " + reqUrl);
        Log.d("http", "params: " + params);
        DefaultHttpManager.getInstance().postJsonStringForData(2, reqUrl, params, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                Log.d("TAG", "" + response);
                JSONObject jsonObject = JSON.parseObject(response);
                if (jsonObject != null) {
                    Integer code = jsonObject.getInteger("code");
                    if (code == 0) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        boolean flag = data.getBoolean("checkFlag");
                        getView().updateCollPicStatus(flag);
                    }
                }
            }

            @Override
            public void onResponseError(Throwable throwable) {
                Log.e("TAG", "" + throwable.getMessage());
            }
        });

    }

    @Override
    public void addCollect(String params, final String beFollowedType) {
        String reqUrl;
        if ("browse".equals(beFollowedType)) {
            reqUrl = CommonApi.addBrowse();
        } else {
            reqUrl = CommonApi.addFocus();
        }
        Log.d("http", "url: " + reqUrl);
        Log.d("http", "params: " + params);
        DefaultHttpManager.getInstance().postJsonStringForData(2, reqUrl, params.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                Log.e("TAG", "" + response);
                if ("collection".equals(beFollowedType)) {
                    JSONObject jsonObject = JSON.parseObject(response);
                    if (jsonObject != null) {
                        Integer code = jsonObject.getInteger("code");
                        if (code == 0) {
                            getView().updateCollPicStatus(true);
                            getView().showSuccessCollectAnim();
                        }
                    }
                }
            }

            @Override
            public void onResponseError(Throwable throwable) {
                ToastUtils.show("收藏失败");
            }
        });


    }

    @Override
    public void cancelCollect(String params) {
        String reqUrl = CommonApi.cancelFocus();
        Log.d("http", "url: " + reqUrl);
        Log.d("http", "params: " + params);
        DefaultHttpManager.getInstance().postJsonStringForData(2, reqUrl, params, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                Log.e("TAG", "" + response);
                JSONObject jsonObject = JSON.parseObject(response);
                if (jsonObject != null) {
                    Integer code = jsonObject.getInteger("code");
                    if (code == 0) {
                        getView().updateCollPicStatus(false);
                    }
                }
            }

            @Override
            public void onResponseError(Throwable throwable) {
                ToastUtils.show("取消收藏失败");
            }
        });
    }

    /**
     * The outcome comes back through supportCallback.addSupportSuccess, which raises likeNum
     * locally.
     */
    @Override
    public void addLike(SupportInfo supportInfo) {
        //获取添加点赞的服务
        IService.getService(IInteract.class).addSupportNew(supportInfo, supportCallback);
    }

    /**
     * The outcome comes back through supportCallback.cancelSupportSuccess, which lowers likeNum
     * locally.
     */
    @Override
    public void cancelLike(SupportInfo supportInfo) {
        //调用删除点赞服务
        IService.getService(IInteract.class).cancelSupportNew(supportInfo, supportCallback);
    }

    @Override
    public void queryConfig() {
        String reqUrl = CommonApi.queryAppConfig("");
        DefaultHttpManager.getInstance().callForStringData(1, reqUrl, null
                , new DefaultHttpCallback<String>() {
                    @Override
                    public void handleResponse(String response) {
                        JSONObject object = JSON.parseObject(response);
                        if (object != null) {
                            Integer code = object.getInteger("code");
                            if (code == 0 && object.containsKey("data")) {
                                JSONObject data = object.getJSONObject("data");
                                String state = "no";
                                if (data != null && data.containsKey("comment")) {
                                    if (data.getJSONObject("comment").containsKey("state")) {
                                        String checkState = data.getJSONObject("comment").getString("state");
                                        // For example, a state of "0" maps to "yes" and "1" maps
                                        // to "no".
                                        state = "0".equals(checkState) ? "yes" : "no";
                                    }
                                }
                                getView().queryCommentCheckStatus(state);
                            }
                        }
                    }

                    @Override
                    public void onResponseError(Throwable throwable) {
                    }
                });
    }

    @Override
    public void checkBanned(String params) {
        String reqUrl = Api.queryArticleIsNoComment();
        DefaultHttpManager.getInstance().postJsonStringForData(2, reqUrl, params, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                Log.e("yap", "----" + response);
                JSONObject jsonObject = JSON.parseObject(response);
                if (jsonObject != null) {
                    Integer code = jsonObject.getInteger("code");
                    if (code == 0) {
                        JSONArray data = jsonObject.getJSONArray("data");
                        boolean isEmpty = false;
                        if (data == null || data.size() <= 0) {
                            isEmpty = true;
                        }
                        getView().updateCommentEdit(isEmpty);
                    }
                }
            }

            @Override
            public void onResponseError(Throwable throwable) {
                getView().updateCommentEdit(false);
            }
        });
    }


    @Override
    public void queryContentNum(String params) {
        String reqUrl = Api.queryContentNum();
        Log.d("http", "url: " + reqUrl);
        Log.d("http", "params: " + params);
        DefaultHttpManager.getInstance().postJsonStringForData(2, reqUrl, params, new DefaultHttpCallback<StatisticsResult>() {

            @Override
            public void handleResponse(StatisticsResult response) {
                if (response != null && response.getCode() == 0) {
                    getView().queryVedioStatisticsSuccess(response.getData());
                } else {
                    getView().queryVedioStatisticsSuccess(null);
                }
            }

            @Override
            public void onResponseError(Throwable throwable) {
                throwable.printStackTrace();
                getView().queryVedioStatisticsSuccess(null);
            }
        });
    }


    @Override
    public void attention(String params) {
        String reqUrl = CommonApi.attention();
        Log.d("http", "url: " + reqUrl);
        Log.d("http", "params: " + params);
        DefaultHttpManager.getInstance().postJsonStringForData(2, reqUrl, params,
                new DefaultHttpCallback<String>() {
                    @Override
                    public void handleResponse(String response) {
                        Log.d("TAG", "/queryColorfulFansAttentionStatus: " + response);
                        JSONObject jsonObject = JSON.parseObject(response);
                        if (jsonObject != null) {
                            int code = jsonObject.getInteger("code");
                            if (code == 0) {
                                getView().updateFansCount(1);
                                getView().updateFocusStatus(true);
                            } else {
                                String message = jsonObject.getString("message");
                                getView().showToast(message);
                            }
                        }
                    }

                    @Override
                    public void onResponseError(Throwable throwable) {
                        Log.e("TAG", "" + throwable.getMessage());
                        throwable.printStackTrace();
                    }
                });
    }

    @Override
    public void unsubscribe(String params) {
        String reqUrl = CommonApi.unsubscribe();
        Log.d("http", "url: " + reqUrl);
        Log.d("http", "params: " + params);
        DefaultHttpManager.getInstance().postJsonStringForData(2, reqUrl, params,
                new DefaultHttpCallback<String>() {
                    @Override
                    public void handleResponse(String response) {
                        Log.d("TAG", "/queryColorfulFansAttentionStatus: " + response);
                        JSONObject jsonObject = JSON.parseObject(response);
                        if (jsonObject != null) {
                            int code = jsonObject.getInteger("code");
                            if (code == 0) {
                                getView().updateFansCount(-1);
                                getView().updateFocusStatus(false);
                            }
                        }
                    }

                    @Override
                    public void onResponseError(Throwable throwable) {
                        Log.e("TAG", "" + throwable.getMessage());
                        throwable.printStackTrace();
                    }
                });
    }

    @Override
    public void addPv(String id, String name, String userId) {
        String type = "content";
        PvInfo pvInfo = new PvInfo();
        pvInfo.id = id;
        pvInfo.name = name;
        pvInfo.userId = userId;
        pvInfo.type = type;
        IService.getService(IInteract.class).addPvNew(pvInfo, new PvCallback() {
            @Override
            public void onSuccess(int pv) {
                getView().addPvSuccess(pv);
            }
            @Override
            public void onError(String desc) {
            }
        });
    }
}
