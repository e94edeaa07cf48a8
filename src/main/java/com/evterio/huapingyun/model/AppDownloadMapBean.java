package com.evterio.huapingyun.model;

/**
 * The app download entry of the app config; no caller reads its fields.
 */
public class AppDownloadMapBean {
}
