/*
 * Accumulates the eleven package fields through chained setters and then builds a PackageInfoBean
 * from them. The builder keeps its values after building, so one builder can produce several
 * beans, each holding the values current when it was created.
 */
package com.taldalia.sdkfunnel.bean;

public class PackageInfoBuilder {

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
     * Each setter stores the value unchecked and returns this, so calls can be chained in any
     * order; setting a field twice keeps the last value.
     */
    public PackageInfoBuilder setPackageName(String packageName) {
        this.packageName = packageName;
        return this;
    }

    public PackageInfoBuilder setAppId(String appId) {
        this.appId = appId;
        return this;
    }

    public PackageInfoBuilder setChannelId(String channelId) {
        this.channelId = channelId;
        return this;
    }

    public PackageInfoBuilder setSubChannelId(String subChannelId) {
        this.subChannelId = subChannelId;
        return this;
    }

    public PackageInfoBuilder setChannelDealer(String channelDealer) {
        this.channelDealer = channelDealer;
        return this;
    }

    public PackageInfoBuilder setChannelDealerId(String channelDealerId) {
        this.channelDealerId = channelDealerId;
        return this;
    }

    public PackageInfoBuilder setEffectProjectId(String effectProjectId) {
        this.effectProjectId = effectProjectId;
        return this;
    }

    public PackageInfoBuilder setLeLanProjectId(String leLanProjectId) {
        this.leLanProjectId = leLanProjectId;
        return this;
    }

    public PackageInfoBuilder setLeLanAppId(String leLanAppId) {
        this.leLanAppId = leLanAppId;
        return this;
    }

    public PackageInfoBuilder setSdkVersionName(String sdkVersionName) {
        this.sdkVersionName = sdkVersionName;
        return this;
    }

    public PackageInfoBuilder setExt(String ext) {
        this.ext = ext;
        return this;
    }


    /**
     * Passes fields in the PackageInfoBean constructor's order, and an unset field arrives as
     * null. Later setter calls change only the builder, not beans already built.
     */
    public PackageInfoBean createPackageInfoBeanBuild() {
        return new PackageInfoBean(this.packageName, this.appId,
                this.channelId, this.subChannelId,
                this.channelDealer, this.channelDealerId,
                this.effectProjectId, this.leLanProjectId,
                this.leLanAppId, this.sdkVersionName,
                this.ext);
    }
}
