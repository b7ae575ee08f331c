/*
 * Holds eleven string fields describing the package and its channel and project identifiers,
 * filled through the constructor and readable or replaceable through getters and setters. Nothing
 * is validated, so any field can be null or empty, and the object stays mutable after
 * construction.
 */
package com.taldalia.sdkfunnel.bean;

/**
 * 包信息 packageInfoBean
 */
public class PackageInfoBean {

    private String packageName;
    private String appId;
    private String channelId;
    private String subChannelId;
    private String channelDealer;
    private String channelDealerId;
    private String effectProjectId;
    private String leLanProjectId;
    private String leLanAppId;
    private String sdkVersionName;
    private String ext;

    /**
     * All eleven parameters are Strings taken by position, so PackageInfoBuilder must pass them in
     * exactly this order; two swapped arguments compile and store values under the wrong names.
     */
    public PackageInfoBean(String packageName, String appId,
                           String channelId, String subChannelId,
                           String channelDealer, String channelDealerId,
                           String effectProjectId, String leLanProjectId,
                           String leLanAppId, String sdkVersionName, String ext) {
        // Fields are assigned straight from the parameters with no checks; because String values
        // are immutable, later changes on a builder do not reach this object.
        this.packageName = packageName;
        this.appId = appId;
        this.channelId = channelId;
        this.subChannelId = subChannelId;
        this.channelDealer = channelDealer;
        this.channelDealerId = channelDealerId;
        this.effectProjectId = effectProjectId;
        this.leLanProjectId = leLanProjectId;
        this.leLanAppId = leLanAppId;
        this.sdkVersionName = sdkVersionName;
        this.ext = ext;
    }

    /**
     * Getters return the stored reference as is, including null.
     */
    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getSubChannelId() {
        return subChannelId;
    }

    public void setSubChannelId(String subChannelId) {
        this.subChannelId = subChannelId;
    }

    public String getChannelDealer() {
        return channelDealer;
    }

    public void setChannelDealer(String channelDealer) {
        this.channelDealer = channelDealer;
    }

    public String getChannelDealerId() {
        return channelDealerId;
    }

    public void setChannelDealerId(String channelDealerId) {
        this.channelDealerId = channelDealerId;
    }

    public String getEffectProjectId() {
        return effectProjectId;
    }

    public void setEffectProjectId(String effectProjectId) {
        this.effectProjectId = effectProjectId;
    }

    public String getLeLanProjectId() {
        return leLanProjectId;
    }

    public void setLeLanProjectId(String leLanProjectId) {
        this.leLanProjectId = leLanProjectId;
    }

    public String getLeLanAppId() {
        return leLanAppId;
    }

    public void setLeLanAppId(String leLanAppId) {
        this.leLanAppId = leLanAppId;
    }

    public String getSdkVersionName() {
        return sdkVersionName;
    }

    public void setSdkVersionName(String sdkVersionName) {
        this.sdkVersionName = sdkVersionName;
    }

    public String getExt() {
        return ext;
    }

    /**
     * Like every setter here, replaces the value on this object, so anyone holding a reference
     * sees the change.
     */
    public void setExt(String ext) {
        this.ext = ext;
    }

    @Override
    public String toString() {
        // String concatenation renders a null field as the text null, so an unset appId prints as
        // appId='null', which reads the same as the literal string "null".
        return "PackageInfoBean{" +
                "packageName='" + packageName + '\'' +
                ", appId='" + appId + '\'' +
                ", channelId='" + channelId + '\'' +
                ", subChannelId='" + subChannelId + '\'' +
                ", channelDealer='" + channelDealer + '\'' +
                ", channelDealerId='" + channelDealerId + '\'' +
                ", effectProjectId='" + effectProjectId + '\'' +
                ", leLanProjectId='" + leLanProjectId + '\'' +
                ", leLanAppId='" + leLanAppId + '\'' +
                ", sdkVersionName='" + sdkVersionName + '\'' +
                ", ext='" + ext + '\'' +
                '}';
    }
}
