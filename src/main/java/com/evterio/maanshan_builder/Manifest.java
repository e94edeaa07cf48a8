/*
 * Declares one permission-name string constant inside a nested permission holder class.
 */
package com.evterio.maanshan_builder;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.evterio.huapingyun.permission.JPUSH_MESSAGE";
    }
}
