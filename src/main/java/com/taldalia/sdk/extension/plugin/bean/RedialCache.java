/*
 * Bean for one failed report waiting to be resent: its serialized parameters, report type, result
 * flag and retry count.
 */
package com.taldalia.sdk.extension.plugin.bean;

/**
 * 打点失败缓存项，以 Gson 存入 SharedPreferences
 */
public class RedialCache {
    /**
     * Report parameters kept as one serialized string.
     */
    private String params;
    private boolean redialResult;
    /**
     * Report type; the proxy uses 1 for login and 2 for pay.
     */
    private int type;
    private int redialTimes;

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public boolean isRedialResult() {
        return redialResult;
    }

    public void setRedialResult(boolean redialResult) {
        this.redialResult = redialResult;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setRedialTimes(int redialTimes) {
        this.redialTimes = redialTimes;
    }

    @Override
    public String toString() {
        return "RedialCache{params='" + params + "', redialResult=" + redialResult + ", type=" + type + ", redialTimes=" + redialTimes + "}";
    }
}
