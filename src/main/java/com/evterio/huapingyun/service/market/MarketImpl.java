/*
 * Opens a product link in a matching shopping app when that app is installed, and otherwise in any
 * app that handles the URL. getPackage picks a package name from text found in the URL, and
 * checkPackage asks the package manager whether that package is installed. skipActionMarket then
 * calls the open method for that package, and each open method turns the web URL into an
 * app-specific deep link or explicit intent.
 */
package com.evterio.huapingyun.service.market;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.evterio.base.service.market.IMarket;
import com.evterio.base.service.market.MarketInfo;
import com.evterio.base.utils.Logger;

public class MarketImpl implements IMarket {

    @Override
    public void skipActionMarket(Context context, MarketInfo marketInfo) {
        String pkg = getPackage(context, marketInfo);
        // An empty package name, from an empty or unmatched URL, fails this check and falls
        // through to the plain ACTION_VIEW below, as does a known package that is not installed;
        // an empty url therefore reaches startActivity as an empty Uri.
        if (checkPackage(context, pkg)) {
            if ("com.tmall.wireless".equals(pkg)) {
                openTMall(context, marketInfo.url);
            } else if ("com.taobao.taobao".equals(pkg)) {
                openTaoBao(context, marketInfo.url);
            } else if ("com.jingdong.app.mall".equals(pkg)) {
                openJD(context, marketInfo.url);
            } else if ("com.xunmeng.pinduoduo".equals(pkg)) {
                openPDD(context, marketInfo.url);
            }
        } else {
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(marketInfo.url));
            context.startActivity(i);
        }
    }

    /**
     * Matching is by substring in the order below, so a URL holding several of these texts takes
     * the first matching branch, and the text may appear anywhere, even in a query. An empty or
     * unmatched URL gives an empty string.
     */
    private String getPackage(Context context, MarketInfo marketInfo) {
        String pack = "";
        if (TextUtils.isEmpty(marketInfo.url)) {
            return pack;
        }
        if (marketInfo.url.contains("taobao.com")) {
            pack = "com.taobao.taobao";
        } else if (marketInfo.url.contains("tb.com")) {
            pack = "com.taobao.taobao";
        } else if (marketInfo.url.contains("tmall.com")) {
            // For this URL kind the second package is used when the first is missing; if neither
            // is installed, skipActionMarket opens the URL directly.
            boolean exist = checkPackage(context, "com.tmall.wireless");
            if (exist) {
                pack = "com.tmall.wireless";
            } else {
                pack = "com.taobao.taobao";
            }
        } else if (marketInfo.url.contains("item.jd.com")) {
            pack = "com.jingdong.app.mall";
        } else if (marketInfo.url.contains("yangkeduo.com")) {
            pack = "com.xunmeng.pinduoduo";
        } else if (marketInfo.url.contains("pinduoduo.com")) {
            pack = "com.xunmeng.pinduoduo";
        }
        return pack;
    }

    private void openTMall(Context context, String url) {
        Uri parse = Uri.parse(url);
        String id = parse.getQueryParameter("id");
        String tmallUrl = "tmall://tmallclient/?{action:item:id=" + id + "}";
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(tmallUrl));
        context.startActivity(i);
    }

    private void openTaoBao(final Context context, final String url) {
        Intent intent = new Intent();
        intent.setAction("Android.intent.action.VIEW");
        Uri contentUrl = Uri.parse(url);
        intent.setData(contentUrl);
        intent.setClassName("com.taobao.taobao", "com.taobao.tao.detail.activity.DetailActivity");
        context.startActivity(intent);
    }

    /**
     * If the URL has no "com/", indexOf returns -1, so the cut starts at index 3.
     */
    private void openJD(Context context, String url) {
        // The id is the text between the first "com/" and the next ".", e.g. ".../com/12345.html"
        // gives "12345". With no "." after it, the whole rest of the URL is used.
        String substring = url.substring(url.indexOf("com/") + 4);
        int dot = substring.indexOf(".");
        String id = dot < 0 ? substring : substring.substring(0, dot);

        Logger.e("=====id", id);
        // The deep link carries a percent-encoded JSON object whose skuId is the id; the id is
        // inserted as it is, without further encoding.
        String jdurl = "openapp.jdmobile://virtual?params=%7B%22sourceValue%22:%220_productDetail_97%22,%22des%22:%22productDetail%22,%22skuId%22:%22"
                + id + "%22,%22category%22:%22jump%22,%22sourceType%22:%22PCUBE_CHANNEL%22%7D";
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        Uri uri = Uri.parse(jdurl);
        intent.setData(uri);
        context.startActivity(intent);
    }

    private void openPDD(Context context, String url) {
        Uri uri = Uri.parse(url);
        // goodsId is read first and goods_id is the fallback; when both are missing, the text null
        // ends up in the link.
        String goodsId = uri.getQueryParameter("goodsId");
        if (TextUtils.isEmpty(goodsId)) {
            goodsId = uri.getQueryParameter("goods_id");
        }
        String pddUrl = "pinduoduo://com.xunmeng.pinduoduo/duo_coupon_landing.html?goods_id=" + goodsId;
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(pddUrl));
        context.startActivity(i);
    }

    /**
     * Null or empty names return false without a lookup; otherwise any name the package manager
     * finds counts as installed, and NameNotFoundException means it is not.
     */
    private boolean checkPackage(Context context, String pkg) {
        if (pkg == null || "".equals(pkg))
            return false;
        try {
            context.getPackageManager().getApplicationInfo(pkg, PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

}
