/*
 * Holds one configuration record as plain fields with matching getters and setters, and has no
 * logic of its own. Callers fill it field by field, for example from a parsed response, and read
 * the values back unchanged. Most fields are strings stored exactly as given. Five fields hold
 * nested model objects, and one holds a primitive long. No getter copies its value, so code that
 * holds a returned nested object shares it with this record.
 */
package com.evterio.huapingyun.model;

import com.evterio.news.model.configmodel.ShareConfigModel;

public class ConfigModel {
    /**
     * The getters and setters for this field are named get_id and set_id, matching the field name
     * exactly.
     */
    private String _id;
    private String serviceCode;
    private String companyId;
    private String productId;
    private String browserTitle;
    private String appCode;
    private String loadingGif;
    private String componentAppId;
    /**
     * This flag is a String rather than a boolean, so callers must compare its text. An unset flag
     * reads as null.
     */
    private String isDel;
    private String baseMap;
    private LogoBean logo;
    private AppDownloadMapBean appDownloadMap;
    private CommentBean comment;
    private WelcomeModel welcomePage;
    private NavigationBarBean navigationBar;
    /**
     * The colour is stored as given, without any format check.
     */
    private String color;
    /**
     * ctime and utime are kept as raw strings and are never parsed or compared here.
     */
    private String ctime;
    private String cuserId;
    private String utime;
    private String uuserId;
    /**
     * order is a primitive long, so it reads as 0 when never set, while every other field reads as
     * null.
     */
    private long order;
    /**
     * The share settings use a model type from another package.
     */
    private ShareConfigModel share;

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getUuserId() {
        return uuserId;
    }

    public void setUuserId(String uuserId) {
        this.uuserId = uuserId;
    }

    public String getCuserId() {
        return cuserId;
    }

    public void setCuserId(String cuserId) {
        this.cuserId = cuserId;
    }

    public String getUtime() {
        return utime;
    }

    public void setUtime(String utime) {
        this.utime = utime;
    }

    /**
     * Returns the held object itself, so calling its setters changes this record too.
     */
    public NavigationBarBean getNavigationBar() {
        return navigationBar;
    }

    public void setNavigationBar(NavigationBarBean navigationBar) {
        this.navigationBar = navigationBar;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public WelcomeModel getWelcomePage() {
        return welcomePage;
    }

    public void setWelcomePage(WelcomeModel welcomePage) {
        this.welcomePage = welcomePage;
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getServiceCode() {
        return serviceCode;
    }

    public void setServiceCode(String serviceCode) {
        this.serviceCode = serviceCode;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getBrowserTitle() {
        return browserTitle;
    }

    public void setBrowserTitle(String browserTitle) {
        this.browserTitle = browserTitle;
    }

    public String getAppCode() {
        return appCode;
    }

    public void setAppCode(String appCode) {
        this.appCode = appCode;
    }

    public String getLoadingGif() {
        return loadingGif;
    }

    public void setLoadingGif(String loadingGif) {
        this.loadingGif = loadingGif;
    }

    public String getComponentAppId() {
        return componentAppId;
    }

    public void setComponentAppId(String componentAppId) {
        this.componentAppId = componentAppId;
    }

    public String getIsDel() {
        return isDel;
    }

    public void setIsDel(String isDel) {
        this.isDel = isDel;
    }

    public String getBaseMap() {
        return baseMap;
    }

    public void setBaseMap(String baseMap) {
        this.baseMap = baseMap;
    }

    public LogoBean getLogo() {
        return logo;
    }

    public void setLogo(LogoBean logo) {
        this.logo = logo;
    }

    public AppDownloadMapBean getAppDownloadMap() {
        return appDownloadMap;
    }

    public void setAppDownloadMap(AppDownloadMapBean appDownloadMap) {
        this.appDownloadMap = appDownloadMap;
    }

    public CommentBean getComment() {
        return comment;
    }

    public void setComment(CommentBean comment) {
        this.comment = comment;
    }

    public long getOrder() {
        return order;
    }

    public void setOrder(long order) {
        this.order = order;
    }

    public ShareConfigModel getShare() {
        return share;
    }

    public void setShare(ShareConfigModel share) {
        this.share = share;
    }
}
