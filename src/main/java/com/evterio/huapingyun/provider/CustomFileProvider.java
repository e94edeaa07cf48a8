package com.evterio.huapingyun.provider;

import android.support.v4.content.FileProvider;

/**
 * 功能描述：自定义文件管理器
 */
public class CustomFileProvider extends FileProvider {
}
