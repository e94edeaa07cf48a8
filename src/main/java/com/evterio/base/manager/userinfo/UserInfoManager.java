// the signed-in user's profile, kept in SpManager. An empty user id
// means nobody is signed in. The third-party login infos are the JSON of each bound platform.
package com.evterio.base.manager.userinfo;

import com.evterio.base.manager.sp.SpManager;

/**
 * Static facade over SpManager. Text fields are written with setCommit, so they are on disk when a
 * save returns, while identity is kept as an int.
 */
public class UserInfoManager {
    /**
     * These names are the keys in the preferences file. Renaming one leaves any value stored under
     * the old name unread.
     */
    private static final String USER_ID = "USER_ID";
    private static final String HEADPIC = "USER_HEADPIC";
    private static final String NICK_NAME = "USER_NICK_NAME";
    private static final String EMAIL = "USER_EMAIL";
    private static final String SEX = "USER_SEX";
    private static final String BIRTHDAY = "USER_BIRTHDAY";
    private static final String PHONE = "USER_PHONE";
    private static final String USER_DESC = "USER_DESC";
    private static final String IDENTITY = "USER_IDENTITY";
    private static final String QQ_LOGIN_INFO = "USER_QQ_LOGIN_INFO";
    private static final String SINA_LOGIN_INFO = "USER_SINA_LOGIN_INFO";
    private static final String WX_LOGIN_INFO = "USER_WX_LOGIN_INFO";
    /**
     * These are the keys that clearUserInfo blanks. IDENTITY is absent because it is an int and is
     * reset separately, and a new text key must be added here to be cleared on sign-out.
     */
    private static final String[] TEXT_KEYS = {USER_ID, HEADPIC, NICK_NAME, EMAIL, SEX, BIRTHDAY, PHONE,
            USER_DESC, QQ_LOGIN_INFO, SINA_LOGIN_INFO, WX_LOGIN_INFO};

    /**
     * Returns "" rather than null when no user is stored, because of the default in get.
     */
    public static String getUserId() {
        return get(USER_ID);
    }

    public static String getHeadpic() {
        return get(HEADPIC);
    }

    public static String getNickName() {
        return get(NICK_NAME);
    }

    public static String getEmail() {
        return get(EMAIL);
    }

    public static String getSex() {
        return get(SEX);
    }

    public static String getBirthday() {
        return get(BIRTHDAY);
    }

    public static String getPhone() {
        return get(PHONE);
    }

    public static String getUserDesc() {
        return get(USER_DESC);
    }

    /**
     * Returns 0 when nothing is stored, the same value clearUserInfo writes.
     */
    public static int getIdentity() {
        return SpManager.getInstance().get(IDENTITY, 0);
    }

    public static String getQQLoginInfo() {
        return get(QQ_LOGIN_INFO);
    }

    public static String getSinaLoginInfo() {
        return get(SINA_LOGIN_INFO);
    }

    public static String getWXLoginInfo() {
        return get(WX_LOGIN_INFO);
    }

    /**
     * Package-private, so only code in this package, such as SaveUserInfoUtils, can change the id,
     * head picture, phone and identity.
     */
    static void saveUserId(String value) {
        set(USER_ID, value);
    }

    static void saveHeadpic(String value) {
        set(HEADPIC, value);
    }

    static void savePhone(String value) {
        set(PHONE, value);
    }

    /**
     * Goes through SpManager.set, which uses apply, unlike the text fields, which use commit.
     */
    static void saveIdentity(int value) {
        SpManager.getInstance().set(IDENTITY, value);
    }

    public static void saveNickName(String value) {
        set(NICK_NAME, value);
    }

    public static void saveSex(String value) {
        set(SEX, value);
    }

    public static void saveEmail(String value) {
        set(EMAIL, value);
    }

    public static void saveBirthday(String value) {
        set(BIRTHDAY, value);
    }

    public static void saveUserDesc(String value) {
        set(USER_DESC, value);
    }

    public static void saveQQLoginInfo(String value) {
        set(QQ_LOGIN_INFO, value);
    }

    public static void saveSinaLoginInfo(String value) {
        set(SINA_LOGIN_INFO, value);
    }

    public static void saveWXLoginInfo(String value) {
        set(WX_LOGIN_INFO, value);
    }

    /** Signs out: every profile field back to empty. */
    public static void clearUserInfo() {
        // Each key is committed on its own, one disk write per key, eleven in all.
        for (String key : TEXT_KEYS) {
            set(key, "");
        }
        saveIdentity(0);
    }

    /**
     * Uses "" as the default so callers test for empty, never for null.
     */
    private static String get(String key) {
        return SpManager.getInstance().get(key, "");
    }

    /**
     * null is turned into "" so a later get never returns null for a saved key.
     */
    private static void set(String key, String value) {
        SpManager.getInstance().setCommit(key, value == null ? "" : value);
    }
}
