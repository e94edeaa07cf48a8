// the sign-in / register / bind answer, {"code":0,"message":"...","data":
// {the account}}; SaveUserInfoUtils stores data as the current user.
package com.evterio.base.model;

/**
 * Mirrors the answer's top level. SaveUserInfoUtils stores only data and never reads code or
 * message.
 */
public class UserInfo {

    private int code;
    private String message;
    private Data data;

    /**
     * Defaults to 0 until set. Checking it before saving is up to the caller.
     */
    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Static, so it can be created on its own without an enclosing UserInfo.
     */
    public static class Data {
        /**
         * SaveUserInfoUtils saves this as the user id. An empty stored id means nobody is signed
         * in.
         */
        private String _id;
        /**
         * Carried on the account but not stored by SaveUserInfoUtils.
         */
        private String isDel;
        /**
         * Saved as the nickname, and headimgurl as the head picture.
         */
        private String name;
        private String headimgurl;
        private String phone;
        private String email;
        private String sex;
        private String birthday;
        private String userDesc;
        /**
         * An int defaulting to 0, the same value UserInfoManager returns when no identity is
         * stored.
         */
        private int identity;

        public String get_id() {
            return _id;
        }

        public void set_id(String _id) {
            this._id = _id;
        }

        public String getIsDel() {
            return isDel;
        }

        public void setIsDel(String isDel) {
            this.isDel = isDel;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getHeadimgurl() {
            return headimgurl;
        }

        public void setHeadimgurl(String headimgurl) {
            this.headimgurl = headimgurl;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public String getBirthday() {
            return birthday;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public String getUserDesc() {
            return userDesc;
        }

        public void setUserDesc(String userDesc) {
            this.userDesc = userDesc;
        }

        public int getIdentity() {
            return identity;
        }

        public void setIdentity(int identity) {
            this.identity = identity;
        }
    }
}
