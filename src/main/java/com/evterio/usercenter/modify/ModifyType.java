/*
 * String constants passed as the type extra to ModifyUserInfoActivity; each value equals its
 * constant's name, so any two are told apart by plain string comparison.
 */
package com.evterio.usercenter.modify;

/**
 * The profile field a ModifyUserInfoFragment edits.
 */
public class ModifyType {
    public static final String MODIFYNICKNAME = "MODIFYNICKNAME";
    public static final String MODIFYUSERDESC = "MODIFYUSERDESC";
    public static final String MODIFYSEX = "MODIFYSEX";
    public static final String MODIFYPHONE = "MODIFYPHONE";
    public static final String MODIFYEMAIL = "MODIFYEMAIL";
    public static final String MODIFYBIRTHDAY = "MODIFYBIRTHDAY";
    /** The third-party account bindings. */
    public static final String MODIFYLOGINNAME = "MODIFYLOGINNAME";
}
