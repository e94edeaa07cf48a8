package com.evterio.usercenter.utils;

import java.util.regex.Pattern;

/**
 * Input checks of the user screens.
 */
public class CheckUtil {
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");

    /** Text that is neither null nor blank. */
    public static boolean checkNotNull(String text) {
        return text != null && !text.trim().isEmpty();
    }

    /** An 11-digit mainland mobile number. */
    public static boolean checkPhoneNumber(String phone) {
        return phone != null && PHONE.matcher(phone).matches();
    }
}
