// Stand-in for JPush's JPushInterface (no push service here): registration, alias and the
// stopped flag, kept in memory for this process.
package cn.jpush.android.api;

import android.content.Context;

import java.util.UUID;

public final class JPushInterface {
    private static String registrationId = "";
    private static String alias;
    private static boolean stopped;

    private JPushInterface() {
    }

    public static synchronized void init(Context context) {
        if (registrationId.isEmpty()) {
            registrationId = UUID.randomUUID().toString().replace("-", "").substring(0, 18);
        }
    }

    /** Empty until init has registered this device. */
    public static synchronized String getRegistrationID(Context context) {
        return registrationId;
    }

    public static synchronized void setAlias(Context context, int sequence, String alias) {
        JPushInterface.alias = alias;
    }

    public static synchronized void deleteAlias(Context context, int sequence) {
        alias = null;
    }

    /** The alias set last (the real SDK reports it to a receiver instead). */
    public static synchronized String getAlias(Context context) {
        return alias;
    }

    public static synchronized void stopPush(Context context) {
        stopped = true;
    }

    public static synchronized void resumePush(Context context) {
        stopped = false;
    }

    public static synchronized boolean isPushStopped(Context context) {
        return stopped;
    }
}
