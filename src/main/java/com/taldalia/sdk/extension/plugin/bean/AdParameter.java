/*
 * Gson turns each field into a report key; only action_type is read directly.
 */
package com.taldalia.sdk.extension.plugin.bean;

/**
 * 广告参数上报内容，以 Gson 序列化，字段名即上报的键。action_type 1 为激活
 */
public class AdParameter {
    private int action_type;

    public int getAction_type() {
        return action_type;
    }
}
