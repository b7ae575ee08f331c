/*
 * Holds the ad-attribution, device, account and role values that one report carries, with one
 * setter per value and no getters. A caller fills only the values it has; any value never set
 * stays null. There are no getters, so the values only leave this object through field-based
 * serialisation. Note that two Java names differ from their keys.
 */
package com.taldalia.game.bean;

import com.google.gson.annotations.SerializedName;

/** Ad and device parameters, serialised with Gson: the field names are the JSON keys. */
public class AdParameter {
    /**
     * Every field is a String, even values such as levels, dates and IDs, so the caller formats
     * each number or date as text before setting it.
     */
    private String upload_platform;
    private String project_id;
    private String rh_channel;
    private String rh_sub_channel;
    private String rh_app_id;
    private String rh_channel_master_id;
    private String rh_channel_master_sdk_name;
    private String sdk_channel_id;
    private String sdk_app_id;
    private String sdk_ad_channel_id;
    private String package_name;
    /**
     * Device identifiers are grouped here. Each is independent, so a device that lacks one can
     * still send the others.
     */
    private String imei;
    private String dev_str;
    private String oaid;
    private String gps_adid;
    private String android_id;
    private String mac;
    private String network;
    private String device_type;
    private String network_type;
    private String mcc;
    private String mnc;
    private String referrer;
    private String user_name;
    private String user_id;
    private String rh_user_id;
    private String rh_user_name;
    private String role_id;
    private String role_lev;
    private String role_vip_lev;
    private String role_name;
    private String server_id;
    private String server_name;
    private String ext;
    /**
     * The annotation maps this capitalised field to the snake_case key that the other fields use
     * by name. Without it, the key would be IsOldUser.
     */
    @SerializedName("is_old_user")
    private String IsOldUser;
    private String click_date;
    private String install_date;
    /**
     * Same mapping as above: the field GameVersionName is written under the key game_version_name.
     */
    @SerializedName("game_version_name")
    private String GameVersionName;
    private String model;
    private String manufacturer;
    private String os_ver;
    private String ad_extension;
    private String language;
    private String sdk_ver;
    private String ipv6;
    /**
     * The setters only store the value: nothing is checked, trimmed or defaulted, so an empty
     * string is sent as given. A value that was never set stays null, and with Gson's default
     * settings a null field is left out of the output.
     */
    public void setUpload_platform(String v) { upload_platform = v; }
    public void setProject_id(String v) { project_id = v; }
    public void setRh_channel(String v) { rh_channel = v; }
    public void setRh_sub_channel(String v) { rh_sub_channel = v; }
    public void setRh_app_id(String v) { rh_app_id = v; }
    public void setRh_channel_master_id(String v) { rh_channel_master_id = v; }
    public void setRh_channel_master_sdk_name(String v) { rh_channel_master_sdk_name = v; }
    public void setSdk_channel_id(String v) { sdk_channel_id = v; }
    public void setSdk_app_id(String v) { sdk_app_id = v; }
    public void setSdk_ad_channel_id(String v) { sdk_ad_channel_id = v; }
    public void setPackage_name(String v) { package_name = v; }
    public void setImei(String v) { imei = v; }
    public void setDev_str(String v) { dev_str = v; }
    public void setOaid(String v) { oaid = v; }
    public void setGps_adid(String v) { gps_adid = v; }
    public void setAndroid_id(String v) { android_id = v; }
    public void setMac(String v) { mac = v; }
    public void setNetwork(String v) { network = v; }
    public void setDevice_type(String v) { device_type = v; }
    public void setNetwork_type(String v) { network_type = v; }
    public void setMcc(String v) { mcc = v; }
    public void setMnc(String v) { mnc = v; }
    public void setReferrer(String v) { referrer = v; }
    public void setUser_name(String v) { user_name = v; }
    public void setUser_id(String v) { user_id = v; }
    public void setRh_user_id(String v) { rh_user_id = v; }
    public void setRh_user_name(String v) { rh_user_name = v; }
    public void setRole_id(String v) { role_id = v; }
    public void setRole_lev(String v) { role_lev = v; }
    public void setRole_vip_lev(String v) { role_vip_lev = v; }
    public void setRole_name(String v) { role_name = v; }
    public void setServer_id(String v) { server_id = v; }
    public void setServer_name(String v) { server_name = v; }
    public void setExt(String v) { ext = v; }
    public void setIsOldUser(String v) { IsOldUser = v; }
    public void setClick_date(String v) { click_date = v; }
    public void setInstall_date(String v) { install_date = v; }
    public void setGameVersionName(String v) { GameVersionName = v; }
    public void setModel(String v) { model = v; }
    public void setManufacturer(String v) { manufacturer = v; }
    public void setOs_ver(String v) { os_ver = v; }
    public void setAd_extension(String v) { ad_extension = v; }
    public void setLanguage(String v) { language = v; }
    public void setSdk_ver(String v) { sdk_ver = v; }
    public void setIpv6(String v) { ipv6 = v; }
}
