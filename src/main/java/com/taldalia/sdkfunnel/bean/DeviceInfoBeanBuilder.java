/*
 * Gathers six device identifiers through setters that each return the builder for chaining, then
 * hands them to DeviceInfoBean in one call.
 */
package com.taldalia.sdkfunnel.bean;

/**
 * 设备信息构建类
 */
public class DeviceInfoBeanBuilder {

    private String devStr;

    private String imei;

    private String oaid;
    private String androidId;
    private String deviceModel;
    private String deviceBrand;

    public DeviceInfoBeanBuilder setDevStr(String devStr) {
        this.devStr = devStr;
        return this;
    }

    public DeviceInfoBeanBuilder setImei(String imei) {
        this.imei = imei;
        return this;
    }

    public DeviceInfoBeanBuilder setOaid(String oaid) {
        this.oaid = oaid;
        return this;
    }

    public DeviceInfoBeanBuilder setAndroidId(String androidId) {
        this.androidId = androidId;
        return this;
    }

    public DeviceInfoBeanBuilder setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
        return this;
    }

    public DeviceInfoBeanBuilder setDeviceBrand(String deviceBrand) {
        this.deviceBrand = deviceBrand;
        return this;
    }

    /**
     * Arguments go by position in the order devStr, imei, oaid, androidId, model, brand; all are
     * Strings, so a swap still compiles, and any unset field arrives as null.
     */
    public DeviceInfoBean createDeviceInfoBeanBuild() {
        return new DeviceInfoBean(this.devStr, this.imei,
                this.oaid, this.androidId,
                this.deviceModel, this.deviceBrand);
    }
}
