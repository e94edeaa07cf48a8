/*
 * Holds one board or notice record as mutable properties with no logic of its own; each getter
 * returns exactly what its setter stored. Several values come in raw and display forms, such as
 * BroadcastDate with BroadcastDateFormated, OverDate with OverDateFormated, ctime with ctimeStamp
 * and each code with its Des text. None of these is derived from its partner. The regions a record
 * applies to sit in PublishRegions, a list of the static nested PublishRegionsBean, which can be
 * created without a BoardInfo.
 */
package com.evterio.news.model;

import java.util.List;

/**
 * 防疫知识实体类
 */
public class BoardInfo {

    /**
     * Field names keep a capital first letter. Code that maps by field name sees BroadcastDate,
     * while bean-style accessors expose the property as broadcastDate.
     */
    private String BroadcastDate;
    /**
     * Stored, not computed: setting BroadcastDate leaves this value unchanged, so both must be set
     * to stay in step.
     */
    private String BroadcastDateFormated;
    private String EventDescription;
    private String EventLevel;
    /**
     * Description text for EventLevel, set separately. Changing the code does not update it, and
     * the same holds for EventTypeDes, InfoStatusDes and InfoTypeDes.
     */
    private String EventLevelDes;
    private String EventType;
    private String EventTypeDes;
    private String Headline;
    private String InfoID;
    private String InfoStatus;
    private String InfoStatusDes;
    private String InfoType;
    private String InfoTypeDes;
    private String OverDate;
    /**
     * Like BroadcastDateFormated, this is kept apart from OverDate and must be updated alongside
     * it.
     */
    private String OverDateFormated;
    /**
     * A single string next to the PublishRegions list. The two are independent fields, and neither
     * is filled from the other.
     */
    private String PublishRegion;
    private String _id;
    private String companyId;
    private String ctime;
    /**
     * A long that reads 0 when never set. It is separate from the ctime string and not parsed from
     * it.
     */
    private long ctimeStamp;
    private String isDel;
    /**
     * An int, so an unset value reads 0.
     */
    private int pushResultCode;
    private String sign;
    private String src;
    private String strategy;
    private String type;
    /**
     * Null until setPublishRegions is called; the getter returns this same list reference.
     */
    private List<PublishRegionsBean> PublishRegions;

    public String getBroadcastDate() {
        return BroadcastDate;
    }

    public void setBroadcastDate(String BroadcastDate) {
        this.BroadcastDate = BroadcastDate;
    }

    public String getBroadcastDateFormated() {
        return BroadcastDateFormated;
    }

    public void setBroadcastDateFormated(String BroadcastDateFormated) {
        this.BroadcastDateFormated = BroadcastDateFormated;
    }

    public String getEventDescription() {
        return EventDescription;
    }

    public void setEventDescription(String EventDescription) {
        this.EventDescription = EventDescription;
    }

    public String getEventLevel() {
        return EventLevel;
    }

    public void setEventLevel(String EventLevel) {
        this.EventLevel = EventLevel;
    }

    public String getEventLevelDes() {
        return EventLevelDes;
    }

    public void setEventLevelDes(String EventLevelDes) {
        this.EventLevelDes = EventLevelDes;
    }

    public String getEventType() {
        return EventType;
    }

    public void setEventType(String EventType) {
        this.EventType = EventType;
    }

    public String getEventTypeDes() {
        return EventTypeDes;
    }

    public void setEventTypeDes(String EventTypeDes) {
        this.EventTypeDes = EventTypeDes;
    }

    public String getHeadline() {
        return Headline;
    }

    public void setHeadline(String Headline) {
        this.Headline = Headline;
    }

    public String getInfoID() {
        return InfoID;
    }

    public void setInfoID(String InfoID) {
        this.InfoID = InfoID;
    }

    public String getInfoStatus() {
        return InfoStatus;
    }

    public void setInfoStatus(String InfoStatus) {
        this.InfoStatus = InfoStatus;
    }

    public String getInfoStatusDes() {
        return InfoStatusDes;
    }

    public void setInfoStatusDes(String InfoStatusDes) {
        this.InfoStatusDes = InfoStatusDes;
    }

    public String getInfoType() {
        return InfoType;
    }

    public void setInfoType(String InfoType) {
        this.InfoType = InfoType;
    }

    public String getInfoTypeDes() {
        return InfoTypeDes;
    }

    public void setInfoTypeDes(String InfoTypeDes) {
        this.InfoTypeDes = InfoTypeDes;
    }

    public String getOverDate() {
        return OverDate;
    }

    public void setOverDate(String OverDate) {
        this.OverDate = OverDate;
    }

    public String getOverDateFormated() {
        return OverDateFormated;
    }

    public void setOverDateFormated(String OverDateFormated) {
        this.OverDateFormated = OverDateFormated;
    }

    public String getPublishRegion() {
        return PublishRegion;
    }

    public void setPublishRegion(String PublishRegion) {
        this.PublishRegion = PublishRegion;
    }

    /**
     * The accessor names keep the underscore of the _id field.
     */
    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public long getCtimeStamp() {
        return ctimeStamp;
    }

    public void setCtimeStamp(long ctimeStamp) {
        this.ctimeStamp = ctimeStamp;
    }

    public String getIsDel() {
        return isDel;
    }

    public void setIsDel(String isDel) {
        this.isDel = isDel;
    }

    public int getPushResultCode() {
        return pushResultCode;
    }

    public void setPushResultCode(int pushResultCode) {
        this.pushResultCode = pushResultCode;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    /**
     * Returns the stored list directly, so callers sharing it see each other's edits.
     */
    public List<PublishRegionsBean> getPublishRegions() {
        return PublishRegions;
    }

    public void setPublishRegions(List<PublishRegionsBean> PublishRegions) {
        this.PublishRegions = PublishRegions;
    }

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public String getStrategy() {
        return strategy;
    }

    public void setStrategy(String strategy) {
        this.strategy = strategy;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Static, so it can be built on its own, for example new BoardInfo.PublishRegionsBean(), and
     * it holds no reference to a BoardInfo.
     */
    public static class PublishRegionsBean {

        /**
         * All five fields are Strings, null until set, each with a plain getter and setter.
         */
        private String _id;
        private String city;
        private String code;
        private String county;
        private String province;

        public String get_id() {
            return _id;
        }

        public void set_id(String _id) {
            this._id = _id;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getCounty() {
            return county;
        }

        public void setCounty(String county) {
            this.county = county;
        }

        public String getProvince() {
            return province;
        }

        public void setProvince(String province) {
            this.province = province;
        }
    }
}
