/*
 * Describes one dynamically added page module: the int type says which kind it is, and the
 * matching payload sits in one of many object fields. Nothing in the class ties type to a payload,
 * so any mix of fields can be set. Readers must switch on type and null-check the field they
 * expect. Modules nest through subModels, a list of further Model instances, so one Model can hold
 * a tree of others.
 */
package com.evterio.news.model;

import java.util.List;

/**
 * Demo类，模块都是动态添加的
 */
public class Model {


    //1.文章列表  2.多图列表 3.直播间  4.专题 5.轮播图卡片 6视频  7.自定义图片 8滚动公告  9自定义文本
    private int type;

    /**
     * Each payload field starts null and is set only through its setter; the getters return the
     * stored object itself.
     */
    private ArticlesListInfo articlesListInfo;
    private PicsCollectionInfo picsCollectionInfo;
    private MediaNumInfo mediaNumInfo;

    /**
     * A plain string with no link to type; setting it on a module of another type is not rejected.
     */
    private String moduleName;//滚动公告、自定义文本的内容

    /**
     * src is stored as given; no method here reads or checks it.
     */
    private String src;//规定这个产品的id

    private ScrollNoticeTextModel scrollNoticeTextModel;
    private ScrollNoticeArticleModel scrollNoticeArticleModel;
    /**
     * Package-private, so code in com.evterio.news.model can read or replace it without the
     * accessors.
     */
    List<NewBannerInfo> newBannerInfos;

    public List<NewBannerInfo> getNewBannerInfos() {
        return newBannerInfos;
    }

    public void setNewBannerInfos(List<NewBannerInfo> newBannerInfos) {
        this.newBannerInfos = newBannerInfos;
    }

    public H5LinkInfo getH5LinkInfo() {
        return h5LinkInfo;
    }

    public void setH5LinkInfo(H5LinkInfo h5LinkInfo) {
        this.h5LinkInfo = h5LinkInfo;
    }

    private H5LinkInfo h5LinkInfo;
    /**
     * Holds one BoardInfo record per module.
     */
    private BoardInfo boardModel;//防疫知识

    public BoardInfo getBoardModel() {
        return boardModel;
    }
    public void setBoardModel(BoardInfo boardModel) {
        this.boardModel = boardModel;
    }

    public ArticlesListInfo getArticlesListInfo() {
        return articlesListInfo;
    }

    public void setArticlesListInfo(ArticlesListInfo articlesListInfo) {
        this.articlesListInfo = articlesListInfo;
    }

    public PicsCollectionInfo getPicsCollectionInfo() {
        return picsCollectionInfo;
    }

    public void setPicsCollectionInfo(PicsCollectionInfo picsCollectionInfo) {
        this.picsCollectionInfo = picsCollectionInfo;
    }

    public MediaNumInfo getMediaNumInfo() {
        return mediaNumInfo;
    }

    public void setMediaNumInfo(MediaNumInfo mediaNumInfo) {
        this.mediaNumInfo = mediaNumInfo;
    }

    /**
     * Returns the stored list itself, so edits through it change this module's children.
     */
    public List<Model> getSubModels() {
        return subModels;
    }

    /**
     * An int, so a module without a value set reads 0.
     */
    private int viewCount;//列表模式

    public int getViewCount() {
        return viewCount;
    }

    public void setViewCount(int viewCount) {
        this.viewCount = viewCount;
    }

    public void setSubModels(List<Model> subModels) {
        this.subModels = subModels;
    }

    /**
     * Each element is itself a Model with its own type and subModels, so walking the tree is
     * recursive.
     */
    private List<Model> subModels;//轮播

    public TopicInfoModel getTopicInfoModel() {
        return topicInfoModel;
    }

    public void setTopicInfoModel(TopicInfoModel topicInfoModel) {
        this.topicInfoModel = topicInfoModel;
    }

    private TopicInfoModel topicInfoModel;

    public LiveInfoModel getLiveInfoModel() {
        return liveInfoModel;
    }

    public void setLiveInfoModel(LiveInfoModel liveInfoModel) {
        this.liveInfoModel = liveInfoModel;
    }

    private LiveInfoModel liveInfoModel;

    public TopicModel getTopicModel() {
        return topicModel;
    }

    public void setTopicModel(TopicModel topicModel) {
        this.topicModel = topicModel;
    }

    private TopicModel topicModel;

    public LiveModel getLiveModel() {
        return liveModel;
    }

    public void setLiveModel(LiveModel liveModel) {
        this.liveModel = liveModel;
    }

    private LiveModel liveModel;

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public ScrollNoticeTextModel getScrollNoticeTextModel() {
        return scrollNoticeTextModel;
    }

    public void setScrollNoticeTextModel(ScrollNoticeTextModel scrollNoticeTextModel) {
        this.scrollNoticeTextModel = scrollNoticeTextModel;
    }

    public ArticleInfo getArticleModel() {
        return articleModel;
    }

    public void setArticleModel(ArticleInfo articleModel) {
        this.articleModel = articleModel;
    }
    /**
     * Holds a single ArticleInfo, separate from articlesListInfo and banners.
     */
    private ArticleInfo articleModel;

    public ShortVideoInfoModel getShortVideoInfoModel() {
        return shortVideoInfoModel;
    }

    public void setShortVideoInfoModel(ShortVideoInfoModel shortVideoInfoModel) {
        this.shortVideoInfoModel = shortVideoInfoModel;
    }

    private ShortVideoInfoModel shortVideoInfoModel;//视频

    public ScrollNoticeArticleModel getScrollNoticeArticleModel() {
        return scrollNoticeArticleModel;
    }

    public void setScrollNoticeArticleModel(ScrollNoticeArticleModel scrollNoticeArticleModel) {
        this.scrollNoticeArticleModel = scrollNoticeArticleModel;
    }

    public CustomPicModel getCustomPicModel() {
        return customPicModel;
    }

    public void setCustomPicModel(CustomPicModel customPicModel) {
        this.customPicModel = customPicModel;
    }

    private CustomPicModel customPicModel; //自定义图片

    /**
     * Reads 0 when never set, a value outside the listed codes 1 to 9, so an unset module matches
     * none of them.
     */
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public ArticleInfoModel getBanners() {
        return banners;
    }

    public void setBanners(ArticleInfoModel banners) {
        this.banners = banners;
    }

    /**
     * A single ArticleInfoModel object, while subModels and newBannerInfos are lists; each starts
     * null.
     */
    private ArticleInfoModel banners;//轮播

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }
}
