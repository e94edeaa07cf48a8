/*
 * Route path constants, each a slash-separated string whose first segment groups related screens
 * (news, usercenter, seedingmaster and others). Code that resolves these paths looks screens up by
 * the exact string, so a changed value must match everywhere it is used.
 */
package com.evterio.base.arouter;

public class AroutePath {
    public static final String LIVE_LIST_FRAGMENT = "/news/LiveListFragment";
    public static final String NEWS_LIST_FRAGMENT = "/news/CommonListFragment";
    public static final String USER_SECRET_ACTIVITY = "/usercenter/UserAgreementActivity";
    public static final String NEW_TIMES_HOME_FRAGMENT = "/newtimes_center/NewTimesHomeFragment";
    public static final String FOCUS_FRAGMENT = "/medianum/FocusFragment";
    public static final String MASTER_HOME_CIRCLE_FRAGMENT = "/seedingmaster/SeedingMasterHomeFragment";
    public static final String CIRCLE_DYNAMICS_FRAGMENT = "/seedingmaster/CircleDynamicsFragment";
    public static final String UGC_LIST_FRAGMENT = "/ugc/list/UgcListFragment";
}
