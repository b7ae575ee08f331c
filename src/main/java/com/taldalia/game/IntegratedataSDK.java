/*
 * Gathers device, network, app-configuration and caller-supplied game fields and sends them out in
 * two forms: an encrypted JSON string returned to the caller, and signed event maps handed to
 * GameInfoUtils for upload. One shared instance holds serverDevStr, which decides whether
 * reportGameData uploads an event at once or hands it to TrackerUtils. The first non-empty
 * setServerDevStr call starts the tracker upload. initParams clears and then refreshes the stored
 * advertising id that both builders read, and then sends a startApp event. The static extensionMap
 * and SWITCH_ACCOUNT are process-wide state, set through setExtensionParams and gameBack.
 */
package com.taldalia.game;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.taldalia.game.bean.AdParameter;
import com.taldalia.game.util.CheckEmulatorUtils;
import com.taldalia.game.util.DeviceUtils;
import com.taldalia.game.util.GameInfoUtils;
import com.taldalia.game.util.MobileInfoUtil;
import com.taldalia.game.util.NetAssistUtil;
import com.taldalia.game.util.RSAAndroid;
import com.taldalia.game.util.SDKTools;
import com.taldalia.game.util.SharedPreferencesUtils;
import com.taldalia.game.util.SystemUtil;
import com.taldalia.game.util.TrackerUtils;
import com.taldalia.game.util.URLSortAndEncode;
import com.taldalia.game.util.Util;
import com.taldalia.game.utils.NativeUtils;
import com.fendavel.tools.ApplicationInformationUtils;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

/**
 * A lazily created singleton reached through getInstance; besides the static fields, each instance
 * carries only serverDevStr and isStart.
 */
public class IntegratedataSDK {
    public static final String VERSION = "1.4.7";
    private static final String TAG = "IntegratedataSDK";
    private static IntegratedataSDK instance;
    /**
     * A device string from the server. While it is empty, reportGameData only hands events to the
     * tracker; once it is set, it is sent as server_dev_str in each report.
     */
    public String serverDevStr;
    /**
     * Guards setServerDevStr so that uploadTracker runs at most once per instance, even if the
     * value is later replaced.
     */
    private boolean isStart = false;
    /**
     * Set to true by gameBack; nothing in this class reads it or sets it back to false.
     */
    public static boolean SWITCH_ACCOUNT = false;
    /**
     * Extra key/value pairs merged into the JSON built by getUploadParamstoJson; being static, it
     * is shared by every caller in the process and is never cleared here.
     */
    public static Map<String, String> extensionMap = null;

    public static IntegratedataSDK getInstance() {
        if (instance == null) {
            instance = new IntegratedataSDK();
        }
        return instance;
    }

    public String getServerDevStr() {
        return serverDevStr;
    }

    public void setServerDevStr(String serverDevStr, Context context) {
        this.serverDevStr = serverDevStr;
        // An empty or null value is stored but starts nothing; only the first non-empty value
        // flips isStart and starts the tracker upload.
        if (!TextUtils.isEmpty(serverDevStr)) {
            if (!isStart) {
                isStart = true;
                TrackerUtils.getInstance().uploadTracker(context);
            }
        }
    }

    /**
     * Builds the attribution payload and returns it encrypted, not as plain JSON; any uncaught
     * failure while building or encrypting makes it return the empty string, so callers must treat
     * "" as failure.
     */
    public String getUploadParamstoJson(Context context, Map<String, String> paramsMap) {
        try {
            Log.w(TAG, "IntegratedataSDK" + VERSION);
            AdParameter adParameter = new AdParameter();
            // Configuration ids come from SDKTools and device ids from the util classes; Gson
            // leaves any field that stays null out of the JSON by default.
            adParameter.setUpload_platform(SDKTools.getPlatformFromJSON(context));
            adParameter.setProject_id(SDKTools.getProjectIdFromJSON(context));
            adParameter.setRh_channel(SDKTools.getInstance().getAppointParams(context, "TALDALIA_CHANNEL"));
            adParameter.setRh_sub_channel(SDKTools.getInstance().getAppointParams(context, "TALDALIA_SUB_CHANNEL"));
            adParameter.setRh_app_id(SDKTools.getInstance().getAppointParams(context, "TALDALIA_APPID"));
            adParameter.setRh_channel_master_id(SDKTools.getInstance().getAppointParams(context, "TALDALIA_CHANNEL_DEALER_ID"));
            adParameter.setRh_channel_master_sdk_name(SDKTools.getInstance().getAppointParams(context, "TALDALIA_CHANNEL_DEALER"));
            adParameter.setSdk_channel_id(SDKTools.getDPChannelIDFromJSON(context));
            adParameter.setSdk_app_id(SDKTools.getAPChannelIDFromJSON(context));
            adParameter.setSdk_ad_channel_id(SDKTools.getADChannelIDFromJSON(context));
            adParameter.setPackage_name(context.getPackageName());
            adParameter.setImei(MobileInfoUtil.getIMEI(context));
            adParameter.setDev_str(ApplicationInformationUtils.getInstance().getDevStr(context));
            adParameter.setOaid(Util.getOaid());
            try {
                // Reads the advertising id that the background lookup in initParams stores; before
                // that lookup writes, the stored value is the empty string. This try keeps a
                // failure here from aborting the whole payload.
                adParameter.setGps_adid(String.valueOf(SharedPreferencesUtils.getParam(context, "itd_google_gaid", "")));
            } catch (Exception e) {
            }
            adParameter.setAndroid_id(Util.getAndroidID(context));
            adParameter.setMac(SystemUtil.getMac(context));
            adParameter.setNetwork(String.valueOf(NetAssistUtil.getNetworkType(context)));
            // The emulator check comes first, so an emulator is reported as simulator even if it
            // would also pass the tablet check.
            if (CheckEmulatorUtils.isEmulator(context)) {
                adParameter.setDevice_type("simulator");
            } else {
                if (SystemUtil.isPad(context)) {
                    adParameter.setDevice_type("tablet");
                } else {
                    adParameter.setDevice_type("phone");
                }
            }
            adParameter.setNetwork_type(NetAssistUtil.getNetworkTypeStr(context));
            adParameter.setMcc(SystemUtil.getMcc(context));
            adParameter.setMnc(SystemUtil.getMnc(context));
            // With a null paramsMap, all user, role, server and date fields stay unset and are
            // dropped from the JSON.
            if (paramsMap != null) {
                adParameter.setReferrer(Util.getStringParams(paramsMap, "referrer"));
                adParameter.setUser_name(Util.getStringParams(paramsMap, "user_name"));
                adParameter.setUser_id(Util.getStringParams(paramsMap, "user_id"));
                adParameter.setRh_user_id(Util.getStringParams(paramsMap, "rh_user_id"));
                adParameter.setRh_user_name(Util.getStringParams(paramsMap, "rh_user_name"));
                adParameter.setRole_id(Util.getStringParams(paramsMap, "role_id"));
                adParameter.setRole_lev(Util.getStringParams(paramsMap, "role_lev"));
                adParameter.setRole_vip_lev(Util.getStringParams(paramsMap, "role_vip_lev"));
                adParameter.setRole_name(Util.getStringParams(paramsMap, "role_name"));
                adParameter.setServer_id(Util.getStringParams(paramsMap, "server_id"));
                adParameter.setServer_name(Util.getStringParams(paramsMap, "server_name"));
                adParameter.setExt(Util.getStringParams(paramsMap, "ext"));
                adParameter.setIsOldUser(Util.getStringParams(paramsMap, "is_old_user"));
                adParameter.setClick_date(Util.getStringParams(paramsMap, "click_date"));
                adParameter.setInstall_date(Util.getStringParams(paramsMap, "install_date"));
            }
            try {
                // If the version lookup throws, the game version is simply left unset instead of
                // the whole method returning "".
                adParameter.setGameVersionName(SystemUtil.getVersionName(context));
            } catch (Exception e) {
            }
            adParameter.setModel(SystemUtil.getSystemModel());
            adParameter.setManufacturer(SystemUtil.getDeviceBrand());
            adParameter.setOs_ver(SystemUtil.getSystemVersion());
            adParameter.setAd_extension(SDKTools.getADExtensionFromJSON(context));
            adParameter.setLanguage(SystemUtil.getSystemLanguage());
            adParameter.setSdk_ver(SDKTools.getInstance().getAppointParams(context, "CHANNEL_SDK_VERSION_NAME"));
            // getIPAddress returns "" when no IPv6 address is found, so the ipv6 field is set only
            // with a real address.
            String ipAddress = getIPAddress();
            if (!TextUtils.isEmpty(ipAddress)) {
                adParameter.setIpv6(ipAddress);
            }
            Gson gson = new Gson();
            String gsonString = gson.toJson(adParameter);
            try {
                // JSONObject.put replaces existing keys, so an extension entry named like a
                // built-in field, such as "mac", overrides it, and every value goes in as a
                // string. A failure during the merge keeps the unmerged Gson output.
                if (extensionMap != null) {
                    Set<Map.Entry<String, String>> entrySet = extensionMap.entrySet();
                    JSONObject mJSONObject = new JSONObject(gsonString);
                    for (Map.Entry<String, String> entry : entrySet) {
                        String key = entry.getKey();
                        String value = entry.getValue();
                        System.out.println(key + "---" + value);
                        mJSONObject.put(key, value);
                    }
                    gsonString = mJSONObject.toString();
                }
            } catch (Exception e) {
            }
            // The encryption key is derived from the configured public key through NativeUtils and
            // passed to RSAAndroid; an exception from either lands in the outer catch, which
            // returns "".
            String publicKey = SDKTools.getInstance().getPublicKey(context);
            String ApPublicKey = NativeUtils.ofxhfuLfj(context, publicKey);
            return RSAAndroid.encryptByPrivateKey(gsonString, ApPublicKey);
        } catch (Exception e) {
        }
        return "";
    }

    // 获取手机imei
    private String getPhoneImei(Context context) {
        String imei = (String) SharedPreferencesUtils.getParam(context, "SyUploadSDK_device_id", "");
        if (!TextUtils.isEmpty(imei)) {
            return imei;
        }
        return Util.getImei(context);
    }

    //记录激活状态
    public void actSuccess(Context context) {
        try {
            String devStr = ApplicationInformationUtils.getInstance().getDevStr(context);
            SharedPreferencesUtils.setParam(context, "SyUploadSDK_device_id", devStr);
        } catch (Exception e) {
        }
    }

    //判断激活状态，已经调用 act 就不需要调用了
    public boolean judgeAct(Context context) {
        try {
            String imei = (String) SharedPreferencesUtils.getParam(context, "SyUploadSDK_device_id", "");
            if (!TextUtils.isEmpty(imei)) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    //上传游戏行为
    public void reportGameData(Context context, Map<String, String> paramsMap, String event) {
        try {
            // Without a server device string, the event is not uploaded: it gets an eventTime and
            // is handed to TrackerUtils together with paramsMap. paramsMap must be a HashMap or
            // null here, otherwise the cast throws and the outer catch only logs it; an event that
            // is not valid JSON also ends in that catch.
            if (TextUtils.isEmpty(serverDevStr)) {
                JSONObject eventJsobj = new JSONObject(event);
                try {
                    // eventTime is in whole seconds, so 1234567 ms becomes 1234.
                    eventJsobj.put("eventTime", System.currentTimeMillis() / 1000);
                } catch (Exception e) {
                }
                TrackerUtils.getInstance().addTracker((HashMap) paramsMap, eventJsobj.toString());
                return;
            }
            // These fields mirror getUploadParamstoJson but stay plain strings and are signed
            // instead of encrypted; extensionMap is not added here.
            Map<String, String> map = new HashMap<>();
            map.put("upload_platform", SDKTools.getPlatformFromJSON(context));
            map.put("project_id", SDKTools.getProjectIdFromJSON(context));
            map.put("rh_channel", SDKTools.getInstance().getAppointParams(context, "TALDALIA_CHANNEL"));
            map.put("rh_sub_channel", SDKTools.getInstance().getAppointParams(context, "TALDALIA_SUB_CHANNEL"));
            map.put("rh_app_id", SDKTools.getInstance().getAppointParams(context, "TALDALIA_APPID"));
            map.put("rh_app_name", "");
            map.put("rh_channel_master_id", SDKTools.getInstance().getAppointParams(context, "TALDALIA_CHANNEL_DEALER_ID"));
            map.put("rh_channel_master_sdk_name", SDKTools.getInstance().getAppointParams(context, "TALDALIA_CHANNEL_DEALER"));
            map.put("sdk_channel_id", SDKTools.getDPChannelIDFromJSON(context));
            map.put("sdk_app_id", SDKTools.getAPChannelIDFromJSON(context));
            map.put("sdk_ad_channel_id", SDKTools.getADChannelIDFromJSON(context));
            map.put("package_name", context.getPackageName());
            map.put("imei", MobileInfoUtil.getIMEI(context));
            map.put("dev_str", ApplicationInformationUtils.getInstance().getDevStr(context));
            map.put("oaid", Util.getOaid());

            try {
                map.put("gps_adid", String.valueOf(SharedPreferencesUtils.getParam(context, "itd_google_gaid", "")));
            } catch (Exception e) {
            }

            map.put("android_id", Util.getAndroidID(context));
            map.put("mac", SystemUtil.getMac(context));
            map.put("network", String.valueOf(NetAssistUtil.getNetworkType(context)));
            map.put("network_type", NetAssistUtil.getNetworkTypeStr(context));
            map.put("model", SystemUtil.getSystemModel());
            map.put("manufacturer", SystemUtil.getDeviceBrand());
            map.put("os_ver", SystemUtil.getSystemVersion());
            map.put("ad_extension", SDKTools.getADExtensionFromJSON(context));
            map.put("lanuage", SystemUtil.getSystemLanguage());
            map.put("sdk_ver", SDKTools.getInstance().getAppointParams(context, "CHANNEL_SDK_VERSION_NAME"));
            map.put("user_agent", SystemUtil.getUserAgent());
            if (CheckEmulatorUtils.isEmulator(context)) {
                map.put("device_type", "simulator");
            } else {
                if (SystemUtil.isPad(context)) {
                    map.put("device_type", "tablet");
                } else {
                    map.put("device_type", "phone");
                }
            }
            map.put("app_type", "1");
            // This version lookup has no try of its own, unlike the one in getUploadParamstoJson,
            // so a failure here sends the whole report into the outer catch.
            map.put("game_version_name", SystemUtil.getVersionName(context));
            map.put("server_dev_str", serverDevStr);
            String ipAddress = getIPAddress();
            if (!TextUtils.isEmpty(ipAddress)) {
                map.put("ipv6", ipAddress);
            }
            if (paramsMap != null) {
                // Added after the device fields, so a caller key such as "imei" overrides the
                // computed value; ts, game_info and sign are put afterwards and cannot be
                // overridden this way.
                map.putAll(paramsMap);
            }
            String ts = "" + System.currentTimeMillis() / 1000;
            map.put("ts", ts);
            boolean freshEventTime = true;
            JSONObject eventJsobj = null;
            try {
                eventJsobj = new JSONObject(event);
                // optString gives "" for a missing key, so only an event with no eventTime, or an
                // empty one, gets stamped; an event that already has one is sent as the original
                // string, untouched.
                freshEventTime = TextUtils.isEmpty(eventJsobj.optString("eventTime"));
            } catch (Exception e) {
            }
            try {
                if (freshEventTime) {
                    eventJsobj.put("eventTime", (System.currentTimeMillis() / 1000));
                    map.put("game_info", eventJsobj.toString());
                } else {
                    map.put("game_info", event);
                }
            } catch (Exception e) {
            }
            try {
                // The signature input is built from the map before "sign" is added, so the
                // signature never covers itself.
                String needEncryptData = URLSortAndEncode.encrypt(map);
                // Each "%2A" from encoding is turned back into a literal asterisk before signing;
                // for example "a%2Ab" becomes "a*b".
                if (needEncryptData.contains("%2A")) {
                    needEncryptData = needEncryptData.replace("%2A", "*");
                }
                // The native signer combines the encoded string with this fixed key; if signing
                // throws, the trace is printed and the map is still uploaded, only without sign.
                String signKey = "jmYp7r8IFFfeq7hDR6nFEekgifUHmMNUWKRm47cVUk5=";
                String sign = NativeUtils.getSign(context, needEncryptData, signKey);
                map.put("sign", sign);
            } catch (Exception e) {
                e.printStackTrace();
            }
            GameInfoUtils.getInstance().upload(context, map);
        } catch (Exception e) {
            Log.e(TAG, "Exception:" + e.toString());
        }
    }

    //切换游戏账号
    public void gameBack() {
        // Only raises the static flag; nothing here lowers it again.
        try {
            SWITCH_ACCOUNT = true;
        } catch (Exception e) {
        }
    }

    public void initParams(Context context) {
        try {
            // Clearing the stored id first means both payload builders send an empty advertising
            // id until the lookup below stores a new one.
            SharedPreferencesUtils.setParam(context, "itd_google_gaid", "");
            ExecutorService gaidLookup = Executors.newSingleThreadExecutor();
            gaidLookup.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Writes only when the lookup returned an id and the stored value is still
                        // empty, so a value already written is not replaced; errors are printed
                        // and leave the empty value in place.
                        if (!TextUtils.isEmpty(DeviceUtils.getGoogleAdId(context)) && TextUtils.isEmpty((String) SharedPreferencesUtils.getParam(context, "itd_google_gaid", ""))) {
                            SharedPreferencesUtils.setParam(context, "itd_google_gaid", DeviceUtils.getGoogleAdId(context));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // The lookup still runs; its thread ends once it is done.
            gaidLookup.shutdown();
        } catch (Exception e) {
        }
        // The startApp report runs right away on the calling thread without waiting for the
        // lookup, so it may carry the empty gps_adid. Like any other report, it is handed to the
        // tracker if serverDevStr is still empty.
        try {
            JSONObject jsobj = new JSONObject();
            jsobj.put("eventType", "startApp");
            reportGameData(context, null, jsobj.toString());
        } catch (Exception e) {
        }
    }

    //设置扩展字段
    public void setExtensionParams(Map<String, String> param) {
        // Null or empty input is ignored. The first call copies the map, so later changes to the
        // caller's map do not leak in, and a later call with the same key replaces the earlier
        // value.
        if (param != null && !param.isEmpty()) {
            if (extensionMap == null) {
                extensionMap = new HashMap<>(param);
            } else {
                extensionMap.putAll(param);
            }
        }
    }

    //行为上报
    public void actionReport(Context context, AdParameter adParameter) {
        // Delegates straight to GameInfoUtils; unlike the other public methods, it does not catch
        // exceptions.
        GameInfoUtils.getInstance().actionReport(context, adParameter);
    }

    // 返回第一个非回环的 IPv6 地址（去掉 % 后的作用域），没有则返回空串
    private static String getIPAddress() {
        try {
            Iterator interfaces = Collections.list(NetworkInterface.getNetworkInterfaces()).iterator();
            while (interfaces.hasNext()) {
                Iterator addresses = Collections.list(((NetworkInterface) interfaces.next()).getInetAddresses()).iterator();
                while (addresses.hasNext()) {
                    InetAddress address = (InetAddress) addresses.next();
                    // Only loopback is excluded, so a link-local address counts too; an address is
                    // taken as IPv6 when its text contains a colon.
                    if (!address.isLoopbackAddress()) {
                        String hostAddress = address.getHostAddress();
                        boolean isIPv4 = hostAddress.indexOf(':') < 0;
                        if (!isIPv4) {
                            int end = hostAddress.indexOf('%');
                            // Interfaces are scanned in enumeration order and the first match
                            // wins; for example "fe80::1a2b%wlan0" is returned as "FE80::1A2B".
                            return end < 0 ? hostAddress.toUpperCase() : hostAddress.substring(0, end).toUpperCase();
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
        // Reached when no interface has a non-loopback IPv6 address or when enumeration throws.
        return "";
    }
}
