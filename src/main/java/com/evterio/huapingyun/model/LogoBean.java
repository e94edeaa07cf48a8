package com.evterio.huapingyun.model;

/**
 * The logo entry of the app config; no caller reads its fields.
 */
public class LogoBean {
}
