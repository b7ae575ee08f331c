/*
 * Collects device and app identifiers behind a privacy gate held in one process-wide singleton.
 * onAppAttach registers an event listener, and when the privacy-agreed event arrives that listener
 * sets privacyAgreed and then calls initUtils, which stores the context and starts OAID setup from
 * an asset config. Most getters call checkBlock first and return a fixed not-agreed string, -1 or
 * false until the flag is set, either by that event or by ignorePrivacy. IMEI, MAC and IMSI
 * results are cached in instance fields after a lookup, while static setters let callers override
 * OAID, Android ID and ext.
 */
package com.fendavel.tools;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.taldalia.game.IntegratedataSDK;
import com.taldalia.game.util.SensorUtils;
import com.taldalia.module_oaid.AsyncTaskUtils;
import com.taldalia.module_oaid.OaidOperateUtils;
import com.taldalia.sdk.EventHandler;
import com.taldalia.sdk.IEventListener;
import com.taldalia.sdk.TaldaLiaSDK;
import com.taldalia.sdk.base.Constants;
import com.taldalia.sdk.log.TaldaLiaLog;
import com.fendavel.tools.deviceStr.IDevStrListener;
import com.fendavel.tools.utils.ChannelADParameterRequestUtils;
import com.fendavel.tools.utils.CheckEmulatorUtils;
import com.fendavel.tools.utils.GPUUtils;
import com.fendavel.tools.utils.InterrogationUtils;
import com.fendavel.tools.utils.NetAssistUtils;
import com.fendavel.tools.utils.NotchTools;
import com.fendavel.tools.utils.ScreenUtil;
import com.fendavel.tools.utils.SyStemDataUtils;
import com.fendavel.tools.utils.asynctask.IDevStrExcute;
import com.fendavel.tools.utils.net.AsynchronousOperationUtils;
import com.fendavel.tools.utils.notch.DeviceAdapter;
import com.fendavel.tools.utils.util.DeviceUtil;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Properties;

public class ApplicationInformationUtils {
    private static final String TAG = ApplicationInformationUtils.class.getSimpleName();
    private static final String CONFIG_FILE_NAME = "taldalia_channel_config.properties";
    private static final String APPINFO_VERSION = "1.1.0";
    private DeviceAdapter deviceAdapter;
    private static ApplicationInformationUtils applicationInformationUtils;
    private static Context mContext;
    private String mGaid;
    /**
     * When non-empty, customOaid and customAndroidId are returned by getOaid and getAndroidId in
     * place of the system lookups; setOaid and setAndroidId write them.
     */
    public static String customOaid = "";
    public static String customAndroidId = "";
    public static String webId = "";
    public static String ext = "";
    public static String expand="";
    /**
     * Null means not looked up yet. IMEI and MAC stay null when their lookup returns null, so
     * those are retried on the next call, while IMSI caches an empty result too and is then
     * reported as the no-card text without a new query.
     */
    private String cacheImsi = null;
    private String cacheMac = null;
    private String cacheImei = null;
    private boolean isInit;

    /**
     * Read by checkBlock; it starts false and nothing in this class sets it back to false once
     * set.
     */
    private boolean privacyAgreed;
    /**
     * Lazily creates the single instance; the second null check inside the lock stops two threads
     * that both passed the first check from creating two instances.
     */
    public static ApplicationInformationUtils getInstance(){
        if (applicationInformationUtils == null){
            synchronized (ApplicationInformationUtils.class){
                if (applicationInformationUtils == null){
                    applicationInformationUtils = new ApplicationInformationUtils();
                }
            }
        }
        return applicationInformationUtils;
    }
    private ApplicationInformationUtils(){

    }
    /**
     * The listener registered here is the only code in this class that reacts to the
     * privacy-agreed and device-string events.
     */
    public void onAppAttach(Context context){
        try {
            if (context!=null){
                TaldaLiaLog.d("首次请求OAID证书......");
                AsyncTaskUtils.firstGetCertificateContent(context.getPackageName(), context);
            }else {
                TaldaLiaLog.d("当前context为空...");
            }
            // Throwable is caught because a missing native library raises an Error, so it only
            // logs and the listener below is still registered. An exception from the certificate
            // request also skips this load, since both share one try.
            System.loadLibrary("msaoaidsec");
            TaldaLiaLog.d("ApplicationInformationUtils.onAppAttach 已加载msaoaidsec");
        } catch (Throwable throwable) {
            TaldaLiaLog.d("msaoaidsec不存在");
        }
        EventHandler.getInstance().addListener(new IEventListener(){
            @Override
            public void onEvent(Context context, int eventId, boolean success, String message, Object extra) {
                try {
                    // 隐私协议已同意事件
                    if (eventId == Constants.EVENT_PRIVACY_AGREED){
                        EventHandler eventHandler = EventHandler.getInstance();
                        eventHandler.makeCallLog("ApplicationInformationUtils.privacyAgreed");
                        TaldaLiaLog.d("onAppAttach Constants.EVENT_PRIVACY_AGREED......");
                        // The flag must be set before initUtils runs, because initUtils calls
                        // checkBlock itself and would return early while the flag is false.
                        privacyAgreed = true;
                        SensorUtils.getInstance().sensorChanged(TaldaLiaSDK.getInstance().getApplication());
                        ApplicationInformationUtils.getInstance().initUtils(TaldaLiaSDK.getInstance().getApplication());
                        IntegratedataSDK.getInstance().initParams(TaldaLiaSDK.getInstance().getApplication());
                    } else if (eventId == Constants.EVENT_GET_DEVICE_STR && success) {
                        // The fetched server dev str releases the game data queued until now.
                        IntegratedataSDK.getInstance().setServerDevStr(message, TaldaLiaSDK.getInstance().getApplication());
                    }
                } catch (Exception e) {
                    TaldaLiaLog.e("EventHandler onEvent error: " + e.toString());
                }
            }

        });
    }

    /**
     * Returns without storing the context when privacy is not agreed, so mContext stays as it was.
     */
    public void initUtils(Context context){
        if (checkBlock()){
            TaldaLiaLog.d("ApplicationInformationUtils init failed: 请先同意协议");
            return;
        }
        // getOaid later passes this stored context to OaidOperateUtils.
        mContext = context;
        String masterID;
        try (InputStreamReader reader = new InputStreamReader(mContext.getAssets().open(CONFIG_FILE_NAME), StandardCharsets.UTF_8)) {
            Properties prop = new Properties();
            prop.load(reader);
            masterID = prop.getProperty("TALDALIA_CHANNEL_DEALER_ID");
        }catch (Exception e){
            e.printStackTrace();
            masterID = "-1";
        }
        // masterID is null only when the file loads but lacks TALDALIA_CHANNEL_DEALER_ID. A missing
        // or unreadable file gives "-1", so OAID init still runs in that case.
        if (masterID != null) {
            TaldaLiaLog.d("ApplicationInformationUtils init oaid");
            OaidOperateUtils.getInstance(context).initOaid();
        } else {
            TaldaLiaLog.d("masterID is null....");
        }
    }
    /**
     * GPU info is gathered only when absent. If it is already there, the dev-str request runs at
     * once with null GPU data. Otherwise it runs from the callback with the collected map, still
     * using the caller's context and listener.
     */
    public void initServerDevStr(Context context, IDevStrListener devStrListener){
        if(GPUUtils.getInstance().getGpuInfo()!=null){
            //GPU信息已存在，直接获取
            AsynchronousOperationUtils.getDevStr(context,devStrListener,null);
        }else{
            GPUUtils.getInstance().initGpuInfo(TaldaLiaSDK.getInstance().getApplication(), new IDevStrExcute() {
                @Override
                public void Successful(Map<String, Object> gpuInfo) {
                    //GPU采集完成后继续获取
                    AsynchronousOperationUtils.getDevStr(context,devStrListener,gpuInfo);
                }
            });
        }
    }
    /**
     * There is no privacy check here. A non-empty override is returned as is; otherwise the lookup
     * gets mContext, which stays null until initUtils or getNotchHeight sets it.
     */
    public String getOaid(){
        if (!TextUtils.isEmpty(customOaid)){
            return customOaid;
        }else {
            return OaidOperateUtils.getInstance(mContext).getOaid();
        }
    }
    //获取IMEI码
    public String getImei(Context context){
        if (checkBlock()){
            return "协议未被同意";
        }
        // When the channel check is true, an empty string is returned before the cache is read and
        // nothing is cached.
        if (InterrogationUtils.isOppoChannel()){
            return "";
        }
        if (cacheImei != null) {
            return cacheImei;
        }
        cacheImei = SyStemDataUtils.getIMEI(context);
        return cacheImei != null ? cacheImei : "";
    }
    //获取AndroidId
    public String getAndroidId(Context context){
       // The override is checked before the privacy gate, so a set customAndroidId is returned
       // even before agreement.
       if (!TextUtils.isEmpty(customAndroidId)){
            TaldaLiaLog.d("customAndroidId is "+customAndroidId);
            return customAndroidId;
        }
        else {
           if (checkBlock()){
               TaldaLiaLog.d("execute is checkBlock......");
               return "协议未被同意";
           }
            return SyStemDataUtils.getInstance().getAndroidID(context);
        }

    }
    public String getDevStr(Context context){
        if (checkBlock()){
            return "协议未被同意";
        }
        // The identifier is chosen by substrings of the server URL: a URL containing "hw." gives
        // the Android ID, and every other case gives the dev str. A URL containing both "rhsdk"
        // and "hw." still gets the dev str because the first branch is tested first. A null URL
        // throws inside the try and also falls back to the dev str.
        String path = TaldaLiaSDK.getInstance().getTaldaLiaServerURL();
        String devStr;
        try {
            if (path.contains("sdk.studio.example") || path.contains("sdk-test.studio.example")
                    || path.contains("channel.publisher.example") || path.contains("rhsdk")) {
                devStr = SyStemDataUtils.getInstance().getDevStr(context);
            } else if (path.contains("hw.")) {
                devStr = SyStemDataUtils.getInstance().getAndroidID(context);
            } else {
                devStr = SyStemDataUtils.getInstance().getDevStr(context);
            }
        } catch (Exception e) {
            e.printStackTrace();
            devStr = SyStemDataUtils.getInstance().getDevStr(context);
        }
        // A null identifier is turned into an empty string, so callers never get null from this
        // method.
        return devStr == null ? "" : devStr;
    }
    public String getPackageName(Context context){
        if (checkBlock()){
            return "协议未被同意";
        }
        return SyStemDataUtils.getInstance().getPackageName(context);
    }
    public String getMac(Context context){
        if (checkBlock()){
            return "协议未被同意";
        }
        if (cacheMac != null) {
            return cacheMac;
        }
        cacheMac = SyStemDataUtils.getInstance().getMac(context);
        return cacheMac == null ? "" : cacheMac;
    }
    public String getApkName(Context context){
        if (checkBlock()){
            return "协议未被同意";
        }
        return SyStemDataUtils.getInstance().getAppName(context);
    }
    /**
     * There is no privacy check. It returns an empty string when the channel info lacks the key or
     * reading it throws.
     */
    @Deprecated
    public String getSdkVer(Context context){
        try {
            if (TaldaLiaSDK.getInstance().getChannelInfo().contains("CHANNEL_SDK_VERSION_NAME")) {
                return TaldaLiaSDK.getInstance().getChannelInfo().getString("CHANNEL_SDK_VERSION_NAME");
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return "";
    }
    public String getApkVer(Context context){
        if (checkBlock()){
            return "协议未被同意";
        }
        PackageManager pm = context.getPackageManager();
        String versionInfo = "";
        try {
            // Only a missing package is caught and gives an empty string; a null versionName from
            // the package info is returned as null.
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(),0);
            versionInfo = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionInfo;
    }
    public String getOsVer(){
        if (checkBlock()){
            return "协议未被同意";
        }
        return SyStemDataUtils.getInstance().getSystemVersion();
    }

    public String getNetwork(Context context){
        if (checkBlock()){
            return "协议未被同意";
        }
        // The numeric network type from NetAssistUtils is returned as its decimal string.
        return String.valueOf(NetAssistUtils.getNetworkType(context));
    }
    public String getRHParams(Context context){
        return ChannelADParameterRequestUtils.getAssetsProperties(context);
    }
    public String getChannelADParams(Context context){
        return ChannelADParameterRequestUtils.getChannelADInfo(context);
    }
    public String getDeviceName(Context context){
        if (checkBlock()){
            return "协议未被同意";
        }
        // The emulator check runs first, so on an emulator the brand and model are never read.
        if (CheckEmulatorUtils.isEmulator(context)){
            return "模拟器";
        }
        return SyStemDataUtils.getDeviceBrand() + " " + SyStemDataUtils.getSystemModel();
    }
    public String getGaid(){
        return mGaid;
    }
    public String getImsi(Context context){
        // A null context gets the same not-agreed text as a closed gate.
        if (context == null){
            return "协议未被同意";
        }
        if (checkBlock()){
            return "协议未被同意";
        }
        // The cache has three states: null triggers a lookup, empty gives the no-card text, and
        // any other value is returned as is.
        if (cacheImsi != null) {
            if (TextUtils.isEmpty(cacheImsi)) {
                return "无卡";
            }else {
                return cacheImsi;
            }
        }
        cacheImsi = DeviceUtil.getOperators(context);
        if (TextUtils.isEmpty(cacheImsi)){
            return "无卡";
        }else {
            return cacheImsi;
        }
    }
    public int getStatusBarHeight(Activity activity){
        if (checkBlock()){
            // -1 marks a closed privacy gate; the screen-width getter uses the same value.
            return -1;
        }
        NotchTools notchTools = NotchTools.getFullScreenTools();
        return notchTools.getStatusHeight(activity.getWindow());
    }
    public int getScreenWidth(Context context){
        if (checkBlock()){
            return -1;
        }
        // ScreenUtil's array holds the width at index 0 and the height at index 1.
        int[] screenSize = ScreenUtil.getScreenSize(context);
        int screenWidth = screenSize[0];
        return screenWidth;
    }
    public int getScreenHeight(Context context){
        // Unlike getScreenWidth, this has no privacy check and reads index 1.
        int[] screenSize = ScreenUtil.getScreenSize(context);
        int screenHeight = screenSize[1];
        return screenHeight;
    }

    public int getNotchHeight(Activity context) {
        try {
            // This also seeds mContext when it is still null, so getOaid can have a context even
            // if initUtils has not run.
            if (mContext==null){
                mContext=context;
            }
            if (deviceAdapter == null) {
                deviceAdapter = DeviceAdapter.Create();
            }
            // The adapter is created once and kept. This second check covers Create returning
            // null, and that case, like any exception, gives 0.
            if (deviceAdapter == null) {
                return 0;
            }
            return deviceAdapter.getNotchHeigth();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }


    public String getExt() {
        TaldaLiaLog.d("ext=" + ext);
        // TextUtils.isEmpty is true for both null and "", so a null ext is returned as an empty
        // string.
        if (TextUtils.isEmpty(ext)) {
            return "";
        }
        return ext;
    }

    public boolean isNotchScreen(Activity activity){
        if (checkBlock()){
            // A closed gate reports no notch rather than querying the window.
            return false;
        }
        NotchTools notchTools = NotchTools.getFullScreenTools();
        return notchTools.isNotchScreen(activity.getWindow());
    }

    public static void setAndroidId(String androidId) {
        customAndroidId = androidId;
    }

    public static void setOaid(String oaid) {
        customOaid = oaid;
    }

    public static void setExt(String ext) {
        ApplicationInformationUtils.ext = ext;
    }

    /**
     * Returns true when the caller must stop, and it logs on every call, including calls that
     * pass.
     */
    public boolean checkBlock(){
        TaldaLiaLog.d("checkBlock privacyAgreed is "+String.valueOf(privacyAgreed));
        if (!privacyAgreed){
            TaldaLiaLog.e("ApplicationInformationUtils not agreed!");
            return  true;
        }else {
            return false;
        }
    }

    /**
     * This sets the flag without the sensor, initUtils and params steps that the privacy event
     * runs, so callers must call initUtils themselves if they need it.
     */
    public void ignorePrivacy(){
        privacyAgreed = true;
    }

    public Context getContext() {
        return this.mContext;
    }
}
