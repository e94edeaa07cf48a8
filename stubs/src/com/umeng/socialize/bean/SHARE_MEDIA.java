// Stand-in for UMeng's SHARE_MEDIA (no share or sign-in service here): the platforms the app names.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, SINA, QQ
}
