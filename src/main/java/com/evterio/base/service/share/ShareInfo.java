/*
 * Plain mutable holder for share data: text, an image as a URL or bitmap, a path, a user id and
 * boolean flags. reportShow starts true and every other flag starts false.
 */
package com.evterio.base.service.share;

import android.graphics.Bitmap;

public class ShareInfo {

    public String title;
    public String description;
    public String imgUrl;
    public Bitmap bitmap;
    public boolean isWebShare = false;
    public String pathUrl;// 小程序跳转地址
    public boolean copyShow = false;
    public boolean deleteShow = false;
    public String userId;
    public boolean shareAction = false;
    public boolean shareTopic = false;
    public boolean reportShow = true;
}
