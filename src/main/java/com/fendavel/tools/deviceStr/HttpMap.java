/*
 * Builds request parameter maps through a lazily created singleton. createHashMap copies the
 * caller's parameters and adds fixed values, device and app identifiers and a timestamp. If an
 * extension JSON string says so, it switches the OS fields, then URL-sorts and encodes the whole
 * map and stores a natively computed signature under "sign". createDeviceIdMap gathers a larger,
 * unsigned set of hardware, system, battery, storage and environment-check values as strings. Both
 * read static fields of ApplicationInformationUtils and SensorUtils at call time, so they send
 * whatever those hold at that moment.
 */
package com.fendavel.tools.deviceStr;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.taldalia.game.util.CheckEmulatorUtils;
import com.taldalia.game.util.MobileInfoUtil;
import com.taldalia.game.util.NetAssistUtil;
import com.taldalia.game.util.SensorUtils;
import com.taldalia.game.util.SharedPreferencesUtils;
import com.taldalia.game.util.URLSortAndEncode;
import com.taldalia.game.util.Util;
import com.taldalia.game.utils.NativeUtils;
import com.taldalia.sdk.TaldaLiaSDK;
import com.taldalia.sdk.log.TaldaLiaLog;
import com.fendavel.tools.ApplicationInformationUtils;
import com.fendavel.tools.utils.GPUUtils;
import com.fendavel.tools.utils.InterrogationUtils;
import com.fendavel.tools.utils.SyStemDataUtils;
import com.fendavel.tools.utils.util.AppSigning;
import com.fendavel.tools.utils.util.BlackPropertyUtils;
import com.fendavel.tools.utils.util.CarrierManagerUtil;
import com.fendavel.tools.utils.util.CheckSystemRoot;
import com.fendavel.tools.utils.util.DevStrUtil;
import com.fendavel.tools.utils.util.DeviceUtil;
import com.fendavel.tools.utils.util.EmulatorUtils;
import com.fendavel.tools.utils.util.FinidHook;
import com.fendavel.tools.utils.util.PackageInfoUtils;
import com.fendavel.tools.utils.util.SecurityCheckUtil;
import com.fendavel.tools.utils.util.TimeUtil;
import com.fendavel.tools.utils.util.VirtualApkCheckUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * <b>功能描述：</b><br>
 * 整合需要签名的请求参数与设备信息数据集
 */
public class HttpMap {

    /**
     * Holds the single shared instance and stays null until the first getInstance call.
     */
    private static HttpMap httpMap = null;

    private HttpMap() {
    }

    /**
     * Uses double-checked locking: the outer null test skips the lock once the instance exists,
     * and the inner test under the class lock stops two threads that both saw null from each
     * creating an instance.
     */
    public static HttpMap getInstance() {
        if (httpMap == null) {
            synchronized (HttpMap.class) {
                if (httpMap == null) {
                    httpMap = new HttpMap();
                }
            }
        }
        return httpMap;
    }

    /**
     * Copies the caller's map rather than changing it, and a null map gives only the built-in
     * fields. Built-in puts come after putAll, so a caller key such as "ts" or "os_type" is
     * overwritten. The returned map is the one that was signed, plus "sign".
     */
    public Map<String, String> createHashMap(Map<String, String> map, Context context) {
        Map<String, String> hashMap = new HashMap<>();
        if (null != map) {
            hashMap.putAll(map);
        }
        String dev_str = (String) SharedPreferencesUtils.getParam(context, "dev_str", "");
        // os_type starts as "1" and only the extension block below can replace it.
        hashMap.put("source_mod", "sdk");
        hashMap.put("os_type", "1");
        // An emulator reports a fixed escaped label. Other devices send brand and model joined by
        // one space.
        hashMap.put("device_type", EmulatorUtils.isEmulator(context) ? "\u6a21\u62df\u5668" : DeviceUtil.getDeviceBrand() + " " + DeviceUtil.getSystemModel());
        hashMap.put("os_ver", DeviceUtil.getSystemVersion());
        hashMap.put("carrier", CarrierManagerUtil.getCellularOperatorType(context));
        hashMap.put("network", String.valueOf(NetAssistUtil.getNetworkType(context)));
        Log.d("xxxxxxxxxxx", "oaid" + ApplicationInformationUtils.getInstance().getOaid());
        hashMap.put("mac", DeviceUtil.getMac(context));
        // Integer values read by resource name become strings by concatenation with "".
        hashMap.put("project_id", Util.getIntDataFromXML(context, "LeLanProjectId") + "");
        hashMap.put("app_id", Util.getIntDataFromXML(context, "LeLanAppId") + "");
        hashMap.put("is_visitor", "1");
        // Sends a blank IMEI when the channel dealer equals one fixed value or the lookup is
        // empty. Otherwise it repeats the lookup to get the value.
        hashMap.put("imei", (!TaldaLiaSDK.getInstance().getChannelDealer().equals("douyincloud") && !TextUtils.isEmpty(MobileInfoUtil.getIMEI(context))) ? MobileInfoUtil.getIMEI(context) : "");
        // Uses the SDK's stored context, not the context parameter.
        hashMap.put("android_id", ApplicationInformationUtils.getInstance().getAndroidId(TaldaLiaSDK.getInstance().getContext()));
        hashMap.put("oaid", TextUtils.isEmpty(ApplicationInformationUtils.getInstance().getOaid()) ? "" : ApplicationInformationUtils.getInstance().getOaid());
        hashMap.put("wid", ApplicationInformationUtils.webId);
        hashMap.put("dev_str", TextUtils.isEmpty(dev_str) ? "" : dev_str);
        hashMap.put("sdk_ver", TaldaLiaSDK.getInstance().getChannelInfo().getString("CHANNEL_SDK_VERSION_NAME"));
        hashMap.put("ts", SyStemDataUtils.getCurrentTime(context)+"");
        TaldaLiaLog.d("SensorUtils.sensorData is "+SensorUtils.sensorData);
        // Carries whatever the static sensor field holds when this runs.
        hashMap.put("gyroscope",SensorUtils.sensorData);
        hashMap.put("expand", ApplicationInformationUtils.expand);
        hashMap.put("versionName", SyStemDataUtils.getVersionName(context));
        // Changes fields only when the ext JSON has os_type exactly "2". Then idfa is added even
        // if it is empty, since optString gives "" for a missing key, and caid is added only if it
        // is non-empty. For example, {"os_type":"2","idfa":"x"} gives os_type "2", idfa "x" and no
        // caid. Any parse error is printed and swallowed, which keeps os_type "1".
        if (!TextUtils.isEmpty(ApplicationInformationUtils.getInstance().getExt())) {
            try {
                String ext = ApplicationInformationUtils.getInstance().getExt();
                TaldaLiaLog.d("HttpMap ext=" + ext);
                JSONObject extJsonObject = new JSONObject(ext);
                String os_type = extJsonObject.optString("os_type");
                String idfa = extJsonObject.optString("idfa");
                String caid = extJsonObject.optString("caid");

                if (!TextUtils.isEmpty(os_type) && os_type.equals("2")) {
                    hashMap.put("os_type", os_type);
                    hashMap.put("idfa", idfa);
                    if (!TextUtils.isEmpty(caid)) {
                        hashMap.put("caid", caid);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Encodes every field put so far, while "sign" is not yet present. So any field added
        // after this line would not be covered by the signature.
        String encrypt = URLSortAndEncode.encrypt(hashMap);
        // 签名前将编码后的星号还原
        if (encrypt.contains("%2A")) {
            encrypt = encrypt.replace("%2A", "*");
        }
        // Computes the signature in native code from the context, the encoded string and a
        // constant key string, and it must run after the asterisk restore above.
        String sign = NativeUtils.getSign(context, encrypt, "YOUR_SIGN_KEY");
        hashMap.put("sign", sign);
        return hashMap;
    }

    /**
     * The context must be an Activity because of the cast used for resolution, or a
     * ClassCastException is thrown. Every value is stored as a String, and some keys are present
     * only under conditions below.
     */
    public Map<String, String> createDeviceIdMap(Context context, Map<String, Object> map) {
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("serial_id", DeviceUtil.getDeviceSerial());
        hashMap.put("bluetooth_address", DeviceUtil.getBluetoothAddress());
        hashMap.put("sim1_imei", DeviceUtil.getIMEI(context, 0));
        hashMap.put("sim2_imei", DeviceUtil.getIMEI(context, 1));
        hashMap.put("sim_imer_operator", DeviceUtil.getOperators(context));
        hashMap.put("cpu_cores", DeviceUtil.getNumCores() + "");
        hashMap.put("cpu_name", DeviceUtil.getCpuName());
        hashMap.put("cpu_freq", DeviceUtil.getCurCpuFreq());
        hashMap.put("timezone", DeviceUtil.getTimeZone());
        hashMap.put("os_model", DeviceUtil.getSystemModel());
        hashMap.put("device_name", DeviceUtil.getDeviceBrand() + " " + DeviceUtil.getSystemModel());
        // Calls the lookup twice, and a null first element becomes "".
        hashMap.put("sdcard_size", (DeviceUtil.getSDCardMemory()[0]) == null ? "" : DeviceUtil.getSDCardMemory()[0]);
        hashMap.put("resolution", DeviceUtil.getDisplayMetrics((Activity) context));
        hashMap.put("memory_size", (DeviceUtil.getTotalMemory(context)) == null ? "" : DeviceUtil.getTotalMemory(context));
        hashMap.put("device_launch_time", DeviceUtil.getTimes());
        // The return value is not used here, and it runs before the install-time lookups that
        // follow.
        PackageInfoUtils.getPackages(context);
        // Looks up install times by fixed keys, one per app plus "oneself" for this app, and turns
        // each into a string with concatenation.
        hashMap.put("wx_install_time", PackageInfoUtils.getAppInstallTime(context, "wechat") + "");
        hashMap.put("qq_install_time", PackageInfoUtils.getAppInstallTime(context, "qq") + "");
        hashMap.put("zfb_install_time", PackageInfoUtils.getAppInstallTime(context, "zhifubao") + "");
        hashMap.put("tb_install_time", PackageInfoUtils.getAppInstallTime(context, "taobao") + "");
        hashMap.put("device_userName", Build.USER == null ? "" : Build.USER);
        hashMap.put("app_install_time", PackageInfoUtils.getAppInstallTime(context, "oneself") + "");
        // Calls the lookup twice, and a null becomes "".
        hashMap.put("country_code", DeviceUtil.getCurrenArea(context) == null ? "" : DeviceUtil.getCurrenArea(context));
        hashMap.put("system_update_time", TimeUtil.formatUtcTimestamp(DeviceUtil.getSystemUpdateTime()));
        hashMap.put("wid", ApplicationInformationUtils.webId);

        // Compares against "" only, so an empty expand is left out but a null expand is still put.
        if (!"".equals(ApplicationInformationUtils.expand)) {
            hashMap.put("expand", ApplicationInformationUtils.expand);
        }
        // These two keys are absent, not blank, unless this emulator check is true. It is a
        // different check from the one createHashMap uses for device_type.
        if (CheckEmulatorUtils.isEmulator(context)) {
            hashMap.put("simulator_brand", EmulatorUtils.getSimulatorName(context));
            hashMap.put("multi_simulator_id", EmulatorUtils.fetchShareDirectoryIdentity(context));
        }
        // Adds a percent sign, so a level of 85 becomes "85%".
        hashMap.put("batteryPercent", DevStrUtil.batteryLevel(context) + "%");
        hashMap.put("chargeState", SecurityCheckUtil.getSingleInstance().checkIsUsbCharging(context));
        hashMap.put("isRoot", "" + CheckSystemRoot.checkRoot(context));
        hashMap.put("isMagisk", "" + PackageInfoUtils.isAppExist("com.topjohnwu.magisk"));
        hashMap.put("totalSpace", DeviceUtil.getTotalSpaceExternalStorage());
        hashMap.put("freeSpace", DeviceUtil.getFreeSpaceExternalStorage());
        hashMap.put("band", DeviceUtil.getBrand());
        hashMap.put("batteryStatus", DeviceUtil.getBatteryStatus(context));
        hashMap.put("batteryPlugged", DeviceUtil.getBatteryPlugged(context));
        hashMap.put("brightness", DeviceUtil.getBrightness(context));
        hashMap.put("mockLoc", DeviceUtil.getMockLocation(context));
        hashMap.put("proxyV2", DeviceUtil.getProxyV2(context));
        hashMap.put("device_manufacturer", DeviceUtil.getManufacturer());
        hashMap.put("device_model", DeviceUtil.getSystemModel());
        // Stores the same getSensorSize result again under sensorsInfo below.
        hashMap.put("sensor_count", DeviceUtil.getSensorSize(TaldaLiaSDK.getInstance().getContext()));
        hashMap.put("mediaDrmId", DeviceUtil.getMediaDrmId(TaldaLiaSDK.getInstance().getContext()));
        hashMap.put("vbMetaDigest", DeviceUtil.getVbMetaDigest(TaldaLiaSDK.getInstance().getContext()));
        hashMap.put("vpn", String.valueOf(DeviceUtil.isVpn(TaldaLiaSDK.getInstance().getContext())));
        hashMap.put("deviceInfoTampered", String.valueOf(DeviceUtil.isDeviceInfoTampered()));
        hashMap.put("batteryTemp", String.valueOf(DeviceUtil.getBatteryTemperature(TaldaLiaSDK.getInstance().getContext())));
        hashMap.put("batteryTotalCapacity", DeviceUtil.getBatteryCapacity(TaldaLiaSDK.getInstance().getContext()));
        hashMap.put("androidVersion", DeviceUtil.getAndroidVersion());
        hashMap.put("sdkVersion", String.valueOf(DeviceUtil.getApiVersion()));
        hashMap.put("kernelVersion", DeviceUtil.getKernelVersion());
        hashMap.put("fingerprint", DeviceUtil.getFingerprint());
        hashMap.put("screenBrightness", String.valueOf(DeviceUtil.getScreenBrightness(TaldaLiaSDK.getInstance().getContext())));
        hashMap.put("screenOffTimeout", String.valueOf(DeviceUtil.getScreenOffTimeout(TaldaLiaSDK.getInstance().getContext())));
        hashMap.put("abiType", DeviceUtil.getPrimaryAbi());
        hashMap.put("totalMemory", String.valueOf(DeviceUtil.getDeviceTotalMemory(TaldaLiaSDK.getInstance().getContext())));
        hashMap.put("availableMemory", String.valueOf(DeviceUtil.getDeviceAvailableMemory(TaldaLiaSDK.getInstance().getContext())));
        hashMap.put("totalStorage", String.valueOf(DeviceUtil.getDeviceTotalStorage()));
        hashMap.put("availableStorage", String.valueOf(DeviceUtil.getDeviceAvailableStorage()));
        hashMap.put("sensorsInfo", DeviceUtil.getSensorSize(TaldaLiaSDK.getInstance().getContext()));
        hashMap.put("adbEnabled", String.valueOf(DeviceUtil.isAdbEnabled(TaldaLiaSDK.getInstance().getContext())));
        hashMap.put("developmentSettingEnabled", String.valueOf(DeviceUtil.isDevelopmentSettingEnabled(TaldaLiaSDK.getInstance().getContext())));
        hashMap.put("httpProxy", DeviceUtil.getHttpProxy());
        // Repeats the mockLoc lookup, using the SDK's stored context instead of the parameter.
        hashMap.put("allowMockLocation",DeviceUtil.getMockLocation(TaldaLiaSDK.getInstance().getContext()));
        hashMap.put("accessibilityEnabled", String.valueOf(DeviceUtil.isAccessibilityEnabled(TaldaLiaSDK.getInstance().getContext())));
        hashMap.put("touchExplorationEnabled", String.valueOf(DeviceUtil.isTouchExplorationEnabled(TaldaLiaSDK.getInstance().getContext())));
        // A fixed string, not read from the device.
        hashMap.put("dev_str_ver","1.0.1");
        hashMap.put("is_farm_device",String.valueOf(BlackPropertyUtils.isFarmDevice(TaldaLiaSDK.getInstance().getContext())));
        hashMap.put("is_group_control_device", String.valueOf(BlackPropertyUtils.isGroupControlDevice(TaldaLiaSDK.getInstance().getContext())));
        hashMap.put("is_motherboard_device", String.valueOf(BlackPropertyUtils.isMainboardDevice(TaldaLiaSDK.getInstance().getContext())));
        hashMap.put("is_use_modification_tool", String.valueOf(BlackPropertyUtils.isModifiedDevice(TaldaLiaSDK.getInstance().getContext())));
        hashMap.put("is_cloud_device", String.valueOf(BlackPropertyUtils.isCloudPhone(TaldaLiaSDK.getInstance().getContext())));
        // Fetches GPU info twice and adds the three keys only when it is non-null. A key missing
        // from that map is sent as the text "null" because of the concatenation.
        if (GPUUtils.getInstance().getGpuInfo() != null) {
            Map<String, String> gpuInfo = GPUUtils.getInstance().getGpuInfo();
            hashMap.put("gpuVendor", gpuInfo.get("gpuVendor") + "");
            hashMap.put("gpuRenderer", gpuInfo.get("gpuRenderer") + "");
            hashMap.put("gpuVersion", gpuInfo.get("gpuVersion") + "");
        }
        // When this channel check is true, the three checks below are skipped but their keys are
        // still sent as empty strings.
        if(InterrogationUtils.isOppoChannel()){
            hashMap.put("isHook", "");
            hashMap.put("isMultiRun", "");
            hashMap.put("riskApp", "");
        }else{
            hashMap.put("isHook", "" + FinidHook.isHook(context));
            hashMap.put("isMultiRun", VirtualApkCheckUtil.getSingleInstance().isMulti(context) + "");
            try {
                // If reading package info throws, the exception is swallowed and riskApp is left
                // out of the map.
                hashMap.put("riskApp", PackageInfoUtils.getPackagesInfo(context).toString());
            }catch (Exception e){

            }
        }
        // Each boolean check result becomes "true" or "false" through concatenation.
        hashMap.put("isXposed", SecurityCheckUtil.getSingleInstance().isXposedExistByThrow() + "");
        hashMap.put("isFride", SecurityCheckUtil.getSingleInstance().checkRunningProcesses(context) + "");
        hashMap.put("isDebugger", SecurityCheckUtil.getSingleInstance().checkIsDebuggerConnected() + "");
        // Sends the MD5 form of the app's signing certificate as computed by AppSigning.
        hashMap.put("packageSignInfo", AppSigning.getMD5(context));
        hashMap.put("dev_area", DevStrUtil.getAddress(context));
        hashMap.put("phoneStartTime", DevStrUtil.getSystemStartupTime());
        hashMap.put("inputMethodList", DevStrUtil.getInputList(context));
        // Integer brightness readings become strings by concatenation.
        hashMap.put("curBrightness", DevStrUtil.getSystemBrightness(context) + "");
        hashMap.put("maxBrightness", DevStrUtil.getMaxBrightness(context) + "");
        hashMap.put("wifiName", DevStrUtil.getConnectWifiSsid(context));
        return hashMap;
    }


}
