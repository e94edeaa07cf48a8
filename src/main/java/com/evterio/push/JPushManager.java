package com.evterio.push;

import android.content.Context;

import com.evterio.base.service.push.IPush;

import cn.jpush.android.api.JPushInterface;

/**
 * IPush over JPush: the signed-in user's id becomes this device's push alias.
 */
public class JPushManager implements IPush {
    private static int sequence = 0;

    @Override
    public void setAlias(Context context, String alias) {
        JPushInterface.setAlias(context, ++sequence, alias);
    }
}
