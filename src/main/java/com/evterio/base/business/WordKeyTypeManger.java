/*
 * Maps three display names of page types to fixed codes through a static table filled once at
 * class load; getWordType returns the code for a listed name, or null for any other name, null
 * included.
 */
package com.evterio.base.business;

import java.util.HashMap;
import java.util.Map;

public class WordKeyTypeManger {


    public static String PAGE_SOUCEID = "oFQgF8";
    public static String PAGE_SOUCENAME = "文明随拍";


    //APP爆料  BxSJEv
    public static final String PAGE_BAOLIAO_TYPE = "APP爆料";

    //天天315  4tw2bV
    public static final String PAGE_315_TYPE = "天天315";

    //二手  JhSBaW
    public static final String PAGE_ERSHOU_TYPE = "二手";

    private static Map<String, String> pageTypes = new HashMap<>();

    static {
        pageTypes.put(PAGE_BAOLIAO_TYPE, "BxSJEv");
        pageTypes.put(PAGE_315_TYPE, "4tw2bV");
        pageTypes.put(PAGE_ERSHOU_TYPE, "JhSBaW");
    }


    public static String getWordType(String type) {

        return pageTypes.get(type);
    }

}
