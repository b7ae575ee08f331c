/*
 * Lazily created singleton that chooses the privacy page theme and layout name; the test theme
 * follows MidUtils' dev-environment flag.
 */
package com.taldalia.sdk.extension.plugin.utils;

import android.content.Context;

/**
 * 隐私页面布局与主题选择
 */
public class LayoutUtils {
    private static LayoutUtils instance;

    public static LayoutUtils getInstance() {
        if (instance == null) {
            instance = new LayoutUtils();
        }
        return instance;
    }

    /**
     * 测试主题：服务端地址为测试环境时启用
     */
    public boolean isTestProject(Context context) {
        try {
            return MidUtils.getInstance().isDevEnv();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 返回当前主题对应的布局名，两种主题共用同一套布局
     */
    public String transLayoutName(Context context, String baseName) {
        // Both themes share the same layouts, so the base name comes back unchanged.
        return baseName;
    }
}
