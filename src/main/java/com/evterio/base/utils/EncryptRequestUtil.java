// the signature headers of a signed request. getEncryptParamStr
// picks a new timestamp (seconds) and nonce and returns
// MD5("k1=v1&k2=v2...&timestamp=T&nonce=N&key=APP_SECRECT") over the parameters sorted by key;
// getTimestamp and getNonce then give the T and N it used.
package com.evterio.base.utils;

import com.evterio.base.onair.OnAirConsts;

import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

public class EncryptRequestUtil {
    private static long timestamp;
    private static String nonce = "";

    public static String getEncryptParamStr(Map<String, String> params) {
        timestamp = System.currentTimeMillis() / 1000L;
        nonce = UUID.randomUUID().toString().replace("-", "");
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> param : new TreeMap<>(params).entrySet()) {
            text.append(param.getKey()).append('=').append(param.getValue()).append('&');
        }
        text.append("timestamp=").append(timestamp).append("&nonce=").append(nonce)
                .append("&key=").append(OnAirConsts.APP_SECRECT);
        return MD5.Md5(text.toString());
    }

    public static long getTimestamp() {
        return timestamp;
    }

    public static String getNonce() {
        return nonce;
    }
}
