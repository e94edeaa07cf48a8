// one circle member / master as the server sends it.
package com.evterio.base.business.model;

/**
 * Plain bean: only getters and setters, so values arrive as the answer sends them and no field is
 * checked or derived here; absent strings stay null and absent ints 0.
 */
public class MemberModel {
    private String memberId;
    private String memberName;
    private String memberPhoto;
    private String userDesc;
    /**
     * ctime is a plain string and is not parsed into a date in this class.
     */
    private String ctime;
    private int identity;
    private int fanCount;
    private int pvCount;
    /**
     * isAttention and isManager are ints, not booleans, so their accessors are getIsAttention and
     * getIsManager and any number sent is kept; code here never reduces them to true or false.
     */
    private int isAttention;
    private int isManager;
    /**
     * speakStatus and status are raw ints with no named constants or range check in this class;
     * they read 0 both for a sent 0 and for an absent key.
     */
    private int speakStatus;
    private int status;

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public String getMemberName() {
        return memberName;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public String getMemberPhoto() {
        return memberPhoto;
    }

    public void setMemberPhoto(String memberPhoto) {
        this.memberPhoto = memberPhoto;
    }

    public String getUserDesc() {
        return userDesc;
    }

    public void setUserDesc(String userDesc) {
        this.userDesc = userDesc;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public int getIdentity() {
        return identity;
    }

    public void setIdentity(int identity) {
        this.identity = identity;
    }

    public int getFanCount() {
        return fanCount;
    }

    public void setFanCount(int fanCount) {
        this.fanCount = fanCount;
    }

    public int getPvCount() {
        return pvCount;
    }

    public void setPvCount(int pvCount) {
        this.pvCount = pvCount;
    }

    public int getIsAttention() {
        return isAttention;
    }

    public void setIsAttention(int isAttention) {
        this.isAttention = isAttention;
    }

    public int getIsManager() {
        return isManager;
    }

    public void setIsManager(int isManager) {
        this.isManager = isManager;
    }

    public int getSpeakStatus() {
        return speakStatus;
    }

    public void setSpeakStatus(int speakStatus) {
        this.speakStatus = speakStatus;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
