/*
 * Holds one statistics event as public String fields, along with constant codes for page names,
 * sources and document types. getDocType turns an integer article type into one of the
 * document-type strings. getShareChannel turns an IShare.Platform into a numeric channel code
 * string. Both return "" when no case matches.
 */
package com.evterio.base.service.log;

import com.evterio.base.service.share.IShare;

public class StatisticsInfo {

    //页面类型
    public static final String PAGE_NAV_LIST = "NavList";
    /**
     * Page-name codes, apparently meant for pageId. They are String values compared by content, so
     * spelling, including case, must match whatever consumes them.
     */
    public static final String PAGE_ARTICLE_LIST = "articleList";
    public static final String PAGE_SPECIAL_LIST = "specialList";
    public static final String PAGE_ARTICLE_DETAIL = "articleDetails";

    public static final String PAGE_UGC_LIST = "ugcList";
    public static final String PAGE_LIVE_DETAIL = "liveDetails";
    public static final String PAGE_HOT_SELL = "commodityDetails";
    public static final String PAGE_UGC_DETAILS = "ugcDetails";
    public static final String PAGE_DYNAMIC_DETAILS = "dynamicDetails";
    public static final String PAGE_FOCUS_LIST = "focusList";
    public static final String PAGE_COMMENTS_LIST = "commentsList";

    public static final String PAGE_SHORTVIDEO_DETAIL = "shortVideoDetial";
    public static final String PAGE_IMAGE_DETAIL = "imageDetails";
    public static final String PAGE_VIDEO_DETAIL = "videoDetails";
    public static final String PAGE_CIRCLE_HOME = "circleHomePage";
    public static final String PAGE_CIRCLE_SHOW = "circleShowList";
    public static final String PAGE_OFFICIAL_HOME = "officialHomePage";

    /**
     * Source codes, apparently meant for the source field.
     */
    public static final String SOURCE_NORMAL = "normal";
    public static final String SOURCE_DAZZLE = "dazzle";
    public static final String SOURCE_UGC = "ugc";
    public static final String SOURCE_OFFICIAL = "official";

    //文档ID
    public String docId;
    //文档来源
    public String source;
    //文档标题
    public String title;
    /**
     * Typically set from getDocType, so it holds one of the *_DOCTYPE or COLUMN strings, or "" for
     * an unknown type.
     */
    public String docType;
    public String docCompanyId;
    public String docUserId;
    //用户标识
    public String userId;
    //用户姓名
    public String userName;
    /**
     * Plain public fields with no validation; each stays null until assigned.
     */
    public String provice;
    public String city;
    public String district;

    /**
     * Typically set from getShareChannel, which yields "1" to "6" or "".
     */
    public String shareChannel;
    //被关注号标识
    public String beAttentionFansId;
    public String beAttentionCompanyId;
    //动作分类
    public String type;
    //页面编号
    public String pageId;

    /**
     * The values getDocType can return; ARTICLE_TYPE_DYNAMIC maps to CONTENT_DOCTYPE, not to a
     * separate dynamic string.
     */
    public static final String CONTENT_DOCTYPE = "content";
    public static final String ARTICLE_DOCTYPE = "article";
    public static final String IMAGE_DOCTYPE = "image";
    public static final String VIDEO_DOCTYPE = "video";
    public static final String SPECIAL_DOCTYPE = "special";
    public static final String UGC_DOCTYPE = "ugc";
    public static final String AUCHOR_DOCTYPE = "auchor";
    public static final String LIVEROOM_DOCTYPE = "liveRoom";
    public static final String HOTSELL_DOCTYPE = "commodity";
    public static final String COLUMN = "column";

    //文章类型
    public static final int ARTICLE_TYPE_DYNAMIC = 0;
    /**
     * Content kinds use 0 to 3, and the other kinds use -1 to -6. All ten values are distinct,
     * which the switch in getDocType requires for its case labels.
     */
    public static final int ARTICLE_TYPE_ARTICLE = 1;
    public static final int ARTICLE_TYPE_PICS = 2;
    public static final int ARTICLE_TYPE_VIDEO = 3;
    public static final int ARTICLE_TYPE_UGC = -2;
    public static final int ARTICLE_TYPE_LIVE = -1;
    //创造者类型
    public static final int ARTICLE_TYPE_MASTER = -3;
    public static final int ARTICLE_TYPE_SPECIAL = -4;
    public static final int ARTICLE_TYPE_HOTSELL = -5;
    //频道类型
    public static final int CHANNEL_TYPE = -6;

    /**
     * Maps each article type constant to its document-type string. For example, CHANNEL_TYPE (-6)
     * gives "column", and ARTICLE_TYPE_MASTER (-3) gives "auchor".
     */
    public static String getDocType(int type) {
        String docType = "";
        switch (type) {
            case ARTICLE_TYPE_DYNAMIC:
                docType = CONTENT_DOCTYPE;
                break;
            case ARTICLE_TYPE_ARTICLE:
                docType = ARTICLE_DOCTYPE;
                break;
            case ARTICLE_TYPE_PICS:
                docType = IMAGE_DOCTYPE;
                break;
            case ARTICLE_TYPE_VIDEO:
                docType = VIDEO_DOCTYPE;
                break;
            case ARTICLE_TYPE_SPECIAL:
                docType = SPECIAL_DOCTYPE;
                break;
            case ARTICLE_TYPE_HOTSELL:
                docType = HOTSELL_DOCTYPE;
                break;

            case ARTICLE_TYPE_UGC:
                docType = UGC_DOCTYPE;
                break;
            case ARTICLE_TYPE_MASTER:
                docType = AUCHOR_DOCTYPE;
                break;
            case ARTICLE_TYPE_LIVE:
                docType = LIVEROOM_DOCTYPE;
                break;
            case CHANNEL_TYPE:
                docType = COLUMN;
                break;
        }
        // Any int outside the ten cases, such as 4 or -7, leaves docType at "".
        return docType;
    }

    /**
     * Maps QQ, WECHAT, WECHAT_CIRCLE, SINA, COPY and DELETE to "1" through "6" in that order. For
     * example, SINA gives "4".
     */
    public static String getShareChannel(IShare.Platform platform) {
        String shareChannel = "";
        // A Java switch on a null enum throws NullPointerException, so platform must be non-null.
        switch (platform) {
            case QQ:
                shareChannel = "1";
                break;
            case WECHAT:
                shareChannel = "2";
                break;
            case WECHAT_CIRCLE:
                shareChannel = "3";
                break;
            case SINA:
                shareChannel = "4";
                break;
            case COPY:
                shareChannel = "5";
                break;
            case DELETE:
                shareChannel = "6";
                break;
        }
        // Any platform not among the six cases returns "".
        return shareChannel;
    }

}
