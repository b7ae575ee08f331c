/*
 * Holds the device identifiers and model details, set once by the constructor. No getters are
 * declared, so the fields are read only by code that reaches them directly.
 */
package com.taldalia.sdkfunnel.bean;

/**
 * 设备信息 deviceInfoBean
 */
public class DeviceInfoBean {
    private String devStr;
    private String imei;
    private String oaid;
    private String androidId;
    private String deviceModel;
    private String deviceBrand;

    public DeviceInfoBean(String devStr, String imei, String oaid, String androidId, String deviceModel, String deviceBrand) {
        this.devStr = devStr;
        this.imei = imei;
        this.oaid = oaid;
        this.androidId = androidId;
        this.deviceModel = deviceModel;
        this.deviceBrand = deviceBrand;
    }
}
