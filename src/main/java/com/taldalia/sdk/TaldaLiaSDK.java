package com.taldalia.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.ContextCompat;
import androidx.multidex.MultiDex;

import com.taldalia.game.utils.NativeUtils;
import com.taldalia.sdk.analytics.UDAgent;
import com.taldalia.sdk.base.Constants;
import com.taldalia.sdk.base.IActivityCallback;
import com.taldalia.sdk.base.ITaldaLiaSDKListener;
import com.taldalia.sdk.base.PluginFactory;
import com.taldalia.sdk.extension.plugin.TaldaLiaPlugins;
import com.taldalia.sdk.extension.plugin.debug.ExtFunctionMockDataHandler;
import com.taldalia.sdk.log.MonitorLog;
import com.taldalia.sdk.log.TaldaLiaLog;
import com.taldalia.sdk.plugin.TaldaLiaAdPublisher;
import com.taldalia.sdk.plugin.TaldaLiaAnalytics;
import com.taldalia.sdk.plugin.TaldaLiaDownload;
import com.taldalia.sdk.plugin.TaldaLiaExtraADUser;
import com.taldalia.sdk.plugin.TaldaLiaPay;
import com.taldalia.push.TaldaLiaPush;
import com.taldalia.sdk.plugin.TaldaLiaShare;
import com.taldalia.sdk.plugin.TaldaLiaUser;
import com.taldalia.sdk.utils.AsyncTaskUtils;
import com.taldalia.sdk.utils.PermissionControlUtils;
import com.taldalia.sdk.verify.LoginParams;
import com.taldalia.sdk.verify.PaySign;
import com.taldalia.sdk.verify.TaldaLiaProxy;
import com.taldalia.sdk.verify.UToken;
import com.sy.log.SyLogManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * RH SDK
 */
public class TaldaLiaSDK {
    private static final String APP_GAME_NAME = "TALDALIA_GAME_APPLICATION";
    private static final String APP_PROXY_NAME = "TALDALIA_APPLICATION_PROXY_NAME";
    private static final String DEFAULT_PKG_NAME = "com.taldalia.sdk";
    public static int RH_READ_PHONE_STATE = 65533;
    private static String TAG = "TaldaLiaSDK";
    private static TaldaLiaSDK instance;
    private static PaySign paySignData;
    public static String sign;
    /** Device ID */
    public static String deviceId = "";
    public Map dataMap;
    /** Pay sign and login params listeners */
    public IGetPaySign iGetPaySignlistener;
    public IGetLoginParams iGetLoginParamslistener;
    private Application application;
    /** SDK parameter configuration data */
    private SDKParams channelInfo;
    /** Game SDK parameter configuration data */
    private SDKParams gameInfo;
    /** SDK manifest meta data */
    private Bundle metaData;
    /** Game main activity */
    private Activity context;
    /** RH SDK interface List */
    private List<ITaldaLiaSDKListener> listeners;
    /** RH SDK Lifecycle List Definition */
    private List<IActivityCallback> activityCallbacks;
    /** RH SDK lifecycle monitor definition */
    private List<IApplicationListener> applicationListeners;
    /**
     * Extended configuration field for later expansion (for example, if new SDK parameters need to be added,
     * they will be directly expanded into the Map)
     */
    private Map<String, String> extMidMaps;
    /** RH UserID */
    private String sdkUserID = null;
    /**
     * Data of RH-related user identity. When a login authorization request is returned from an outer SDK,
     * the data will be filled in.
     */
    private UToken tokenData = null;

    /** Executor for the auth task */
    private int corePoolSize = 10;
    private int maximumPoolSize = 20;
    private long keepAliveTime = 60;
    private TimeUnit unit = TimeUnit.SECONDS;
    /**
     * The queue capacity reads corePoolSize, which works only because corePoolSize is declared
     * above. Field initialisers run top to bottom, so moving this line above it gives
     * ArrayBlockingQueue(0), which throws IllegalArgumentException when the SDK is constructed.
     */
    private BlockingQueue<Runnable> workQueue = new ArrayBlockingQueue(corePoolSize);
    /**
     * Auth tasks run on up to 10 core threads, then queue up to 10 more, then grow to 20 threads.
     * With 20 running and 10 queued, the next submission is rejected by the default policy, and
     * executeOnExecutor in startAuthTask throws RejectedExecutionException. Threads above the core
     * 10 stop after 60 idle seconds.
     */
    private ThreadPoolExecutor syExecutor = new ThreadPoolExecutor(corePoolSize, maximumPoolSize,
            keepAliveTime, unit, workQueue);
    /** SDK Initialization */
    private boolean isCallInit = false;
    /** Whether the SDK onResume () function has been called in advance before init. */
    private boolean isBeforeCallInit = false;

    private Handler mainThreadHandler;

    /**
     * The handler is bound to the main looper explicitly, so the instance can be built from any
     * thread.
     */
    public TaldaLiaSDK() {
        listeners = new ArrayList<>();
        activityCallbacks = new ArrayList<>(1);
        applicationListeners = new ArrayList<>(2);
        mainThreadHandler = new Handler(Looper.getMainLooper());
        EventHandler.getInstance();
    }

    /**
     * check the permission status when first opening
     * @param context
     */
    public boolean isPermissionClosed(Context context){
        return PermissionControlUtils.isPermissionClosed(context);
    }

    /**
     * Created lazily on first call. Every callback path in this class goes back through this one
     * instance.
     */
    public static TaldaLiaSDK getInstance() {
        if (instance == null) {
            instance = new TaldaLiaSDK();
        }
        return instance;
    }

    /**
     * Get configuration
     */
    public SDKParams getChannelInfo() {
        return channelInfo;
    }

    public Bundle getMetaData() {
        return metaData;
    }

    /**
     * Set the merchant order information extended fields.
     *  @param map Array mapping table
     */
    public void setRhOrderExtMaps(Map<String, String> map) {
        // Call static proxy interface
        TaldaLiaProxy.setRhOrderExtMaps(map);
    }

    /**
     * Set the vendor information extension ID.
     * @param map Array mapping table
     */
    public void setExtMidMaps(Map<String, String> map) {
        // Null or empty input is ignored, so this method can add or overwrite entries but never
        // clear them.
        if (map == null || map.isEmpty()) {
            return;
        }
        if (null == this.extMidMaps) {
            // The first call keeps its own copy of the map. Later calls merge, and same keys
            // overwrite: {a=1} then {a=2,b=3} gives {a=2,b=3}.
            this.extMidMaps = new HashMap<>(map);
        } else {
            this.extMidMaps.putAll(map);
        }
    }

    /**
     * get the vendor information extension item map.
     * @return map
     */
    public Map<String, String> getExtMidMaps() {
        // The empty map returned here is not stored, so writes to it are lost. Once entries exist,
        // the live map itself is returned.
        if (null == this.extMidMaps) {
            return new HashMap<>();
        }
        return this.extMidMaps;
    }

    /**
     * Set the delay report switch. If set to true, the reports of activation interface and login interface will be delayed.
     * The reports will not be sent until triggered by the game calling the "triggerActivationReporting" method.
     * @param isOn
     */
    public void setActivationDelayReporting(boolean isOn) {
        AsyncTaskUtils.setActivationDelayReporting(isOn);
    }

    /**
     * Trigger activation and delayed reporting of login interface
     */
    public void triggerActivationReporting() {
        AsyncTaskUtils.autoActiveRetryAsyncTask(1);
    }

    /**
     * Get the subchannel of the dealer configuration. If not configured, return to 0.
     */
    public int getSubChannelId() {
        // channelInfo stays null until onAppAttachBaseContext runs, so before that every config
        // getter returns its default: 0, "" or null.
        if (this.channelInfo != null && this.channelInfo.contains("TALDALIA_SUB_CHANNEL")) {
            return this.channelInfo.getInt("TALDALIA_SUB_CHANNEL");
        }
        return 0;
    }

    /**
     * Access to the default mode of RH channel access: 0-official channel access,1-internal data reporting,
     * 2-internal self commissioned
     * @return
     */
    public int getDefaultSDKInsideType() {
        if (this.channelInfo != null && this.channelInfo.contains("TALDALIA_INNER_TYPE")) {
            return this.channelInfo.getInt("TALDALIA_INNER_TYPE");
        }
        return 0;
    }

    /**
     * Get the parent channel ID of the agent configuration. If not configured, return to 0.
     * */
    public int getCurrChannelId() {
        if (this.channelInfo != null && this.channelInfo.contains("TALDALIA_CHANNEL")) {
            return this.channelInfo.getInt("TALDALIA_CHANNEL");
        }
        return 0;
    }

    /**
     * Get the RH channel number
     */
    public String getChannelDealer() {
        if (this.channelInfo != null && this.channelInfo.contains("TALDALIA_CHANNEL_DEALER")) {
            return this.channelInfo.getString("TALDALIA_CHANNEL_DEALER");
        }
        return "";
    }

    /**
     * Get RH's appId
     */
    public int getAppID() {
        if (this.channelInfo != null && this.channelInfo.contains("TALDALIA_APPID")) {
            return this.channelInfo.getInt("TALDALIA_APPID");
        }
        return 0;
    }

    /**
     * Get RH's product key
     */
    public String getAppKey() {
        if (this.gameInfo != null && this.gameInfo.contains("TALDALIA_APPKEY")) {
            // The stored value goes through NativeUtils together with the current Activity, which
            // is only set by init or setContext.
            return NativeUtils.ofxhfuLfj(context, this.gameInfo.getString("TALDALIA_APPKEY"));
        }
        return "";
    }

    /**
     * Get the key of the order signature configuration
     */
    public String getPayPrivateKey() {
        if (this.gameInfo != null && this.gameInfo.contains("TALDALIA_PUBLICKEY")) {
            return NativeUtils.ofxhfuLfj(context, this.gameInfo.getString("TALDALIA_PUBLICKEY"));
        }
        return "";
    }

    /**
     * Whether to enter the verification mode, according to this to determine if the verification interface can be invoked.
     */
    public boolean isAuth() {
        // True whenever TALDALIA_SERVER_URL is non-blank. Calling it also goes through
        // getTaldaLiaServerURL, which can switch on develop mode.
        return getAuthURL() != null;
    }

    /**
     * In order mode, the order interface can be called to get through the payment method.
     */
    public boolean isGetOrder() {
        return getOrderURL() != null;
    }

    /**
     * Get the manually specified extension field,
     *  TALDALIA_EXTENSION ,
     *  String Extension field
     */
    public String getTaldaLiaExtension() {
        if (this.channelInfo != null && this.channelInfo.contains("TALDALIA_EXTENSION")) {
            return this.channelInfo.getString("TALDALIA_EXTENSION");
        }
        return "";
    }

    /**
     * Address of payment order placement
     */
    public String getOrderURL() {
        if (this.channelInfo == null) {
            return null;
        }

        // You can configure this.
        if (this.channelInfo.contains("TALDALIA_ORDER_URL")) {
            return this.channelInfo.getString("TALDALIA_ORDER_URL");
        }

        // Otherwise, take the turn to "TALDALIA_SERVER_URL" spliced.
        String sdkServerURL = getTaldaLiaServerURL();

        if (sdkServerURL == null) {
            return null;
        }
        return sdkServerURL + "/pay/getOrderID";
    }

    public String getPaySignURL() {
        if (this.channelInfo == null) {
            return null;
        }

        // You can configure this.
        if (this.channelInfo.contains("PAY_SIGN_URL")) {
            return this.channelInfo.getString("PAY_SIGN_URL");
        }

        // Otherwise, take the turn to "TALDALIA_SERVER_URL" spliced.
        String sdkServerURL = getTaldaLiaServerURL();

        if (sdkServerURL == null) {
            return null;
        }
        return sdkServerURL + "/pay/uc/getPaySign";
    }

    /**
     * There is no override key here; the URL is always derived from TALDALIA_SERVER_URL, or null.
     */
    public String getLoginParamsURL() {
        String sdkServerURL = getTaldaLiaServerURL();
        if (sdkServerURL == null) {
            return null;
        }
        return sdkServerURL + "/pay/samsung/getLoginSign";
    }

    /**
     * Authorized login address
     */
    public String getAuthURL() {
        String sdkServerURL = getTaldaLiaServerURL();
        if (sdkServerURL == null) {
            return null;
        }
        return sdkServerURL + "/user/getToken";
    }

    /**
     * Authorized login - standby address
     */
    public String getSpareAuthURL() {
        // Never null, because the spare base is fixed and does not depend on channelInfo being
        // loaded.
        return this.getSpareTaldaLiaServerURL() + "/user/getToken";
    }

    /**
     * Activation report address
     */
    public String getActiveURL() {
        String sdkServerURL = getTaldaLiaServerURL();
        if (sdkServerURL == null) {
            return null;
        }
        return sdkServerURL + "/upload/active";
    }

    /**
     * Activation report - standby address
     */
    public String getSpareActiveURL() {
        return this.getSpareTaldaLiaServerURL() + "/upload/active";
    }

    /**
     * Communication Group
     * @return
     */
    public String getQQGroupChatURL() {
        String sdkServerURL = getTaldaLiaServerURL();
        if (sdkServerURL == null) {
            return null;
        }
        return sdkServerURL + "/qqgroup/getQqGroupChat";
    }

    /**
     * Communication Group - standby address
     * @return
     */
    public String getSpareQQGroupChatURL() {
        return getSpareTaldaLiaServerURL() + "/qqgroup/getQqGroupChat";
    }

    /**
     * Channel packet information
     * @return
     */
    public String getPackageInfoURL() {
        String sdkServerURL = getTaldaLiaServerURL();
        if (sdkServerURL == null) {
            return null;
        }
        return sdkServerURL + "/packageConfig/getPackageConfig";
    }

    /**
     * Channel packet information - standby address
     * @return
     */
    public String getSparePackageInfoURL() {
        return getSpareTaldaLiaServerURL() + "/packageConfig/getPackageConfig";
    }

    /**
     * Data reporting address
     */
    public String getAnalyticsURL() {
        if (this.channelInfo == null) {
            return null;
        }

        // You can configure this.
        if (this.channelInfo.contains("TALDALIA_ANALYTICS_URL")) {
            return this.channelInfo.getString("TALDALIA_ANALYTICS_URL");
        }

        // Otherwise, take the turn to "TALDALIA_SERVER_URL" spliced.
        String sdkServerURL = getTaldaLiaServerURL();

        if (sdkServerURL == null) {
            return null;
        }
        return sdkServerURL + "/user";
    }

    /**
     * Get RH SDK Server Platform Address
     */
    public String getTaldaLiaServerURL() {
        String sdkServerURL;
        // A missing, null or blank TALDALIA_SERVER_URL gives null, and so does every URL derived
        // from it.
        if (this.channelInfo != null && this.channelInfo.contains("TALDALIA_SERVER_URL")) {
            sdkServerURL = this.channelInfo.getString("TALDALIA_SERVER_URL");
            if (sdkServerURL == null || sdkServerURL.trim().length() == 0) {
                return null;
            }
        } else {
            return null;
        }

        // The test server address switches the SDK into develop mode.
        if (sdkServerURL != null && sdkServerURL.trim().length() != 0) {
            if (sdkServerURL.equals("http://sdk-test.example")) {
                SDKTools.isDevelop = true;
            }
        }

        // Remove the end suffix "/".
        while (sdkServerURL.endsWith("/")) {
            sdkServerURL = sdkServerURL.substring(0, sdkServerURL.length() - 1);
        }

        return sdkServerURL;
    }

    /**
     * Get the mode used by RH SDK Server Platform Address 0 - test environment,
     * 1- Formal environment, 2- International environment
     */
    public int getEnvTaldaLiaServerURL() {
        String sdkServerURL;
        if (this.channelInfo != null && this.channelInfo.contains("TALDALIA_SERVER_URL")) {
            sdkServerURL = this.channelInfo.getString("TALDALIA_SERVER_URL");
            if (sdkServerURL == null || sdkServerURL.trim().length() == 0) {
                // A missing or blank server URL counts as the formal environment.
                return 1;
            }
        } else {
            return 1;
        }

        // The default mode is the formal environment.
        if (sdkServerURL != null && sdkServerURL.trim().length() != 0) {
            // Order matters: "test" is checked first, so a URL containing both "test" and "tw-sdk"
            // gives 0. These are plain substring checks, so "test" anywhere in the host or path
            // counts.
            if (sdkServerURL.contains("test")) {
                return 0;
            } else if (sdkServerURL.contains("tw-sdk") || sdkServerURL.contains("hw.sdk")) {
                return 2;
            } else {
                return 1;
            }
        }
        return 1;
    }

    /**
     * Get whether RH analytics is enabled
     */
    public boolean isUseTaldaLiaAnalytics() {
        if (this.channelInfo != null && this.channelInfo.contains("TALDALIA_ANALYTICS")) {
            // Case-insensitive: "TRUE" enables it, while "1" or "yes" do not.
            return "true".equalsIgnoreCase(this.channelInfo.getString("TALDALIA_ANALYTICS"));
        }
        return false;
    }

    /**
     * Get RH SDK Default Splash
     */
    public boolean isSDKShowSplash() {
        if (this.channelInfo != null && this.channelInfo.contains("TALDALIA_SDK_SHOW_SPLASH")) {
            return "true".equalsIgnoreCase(this.channelInfo.getString("TALDALIA_SDK_SHOW_SPLASH"));
        }
        return false;
    }

    /**
     * Get the RH channel rule version number
     */
    public String getRHSDKVersionCode() {
        if (this.channelInfo != null && this.channelInfo.contains("TALDALIA_SDK_VERSION_CODE")) {
            return this.channelInfo.getString("TALDALIA_SDK_VERSION_CODE");
        }
        return "";
    }

    /**
     * Get the version number of the external channel.
     */
    public String getChannelSDKVersionCode() {
        if (this.channelInfo != null && this.channelInfo.contains("CHANNEL_SDK_VERSION_CODE")) {
            return this.channelInfo.getString("CHANNEL_SDK_VERSION_CODE");
        }
        return "";
    }

    /**
     * Get the signature type configured in taldalia SDK meta info. If this field is not configured,
     * the signature will default to RSA. rsa: RSA
     */
    public String getSignType() {
        if (this.channelInfo != null && this.channelInfo.contains("TALDALIA_SIGN_TYPE")) {
            return this.channelInfo.getString("TALDALIA_SIGN_TYPE");
        }
        // Used when the key is absent. A configured value is returned as is, including an empty
        // string.
        return "rsa";
    }

    /**
     * Set up RH SDK callback listeners
     */
    public void setSDKListener(ITaldaLiaSDKListener listener) {
        // Null and duplicate listeners are ignored. Callbacks fire in registration order.
        if (!listeners.contains(listener) && listener != null) {
            listeners.add(listener);
        }
    }

    /**
     * Set up callbacks for RH SDK lifecycle
     */
    public void setActivityCallback(IActivityCallback callback) {
        if (!activityCallbacks.contains(callback) && callback != null) {
            activityCallbacks.add(callback);
        }
    }

    public Application getApplication() {
        return application;
    }

    /**
     * Return to RH UserID
     */
    public String getSDKUserID() {
        return sdkUserID;
    }

    /**
     * Returns data for RH user identity
     */
    public UToken getUToken() {
        return tokenData;
    }

    /**
     * Returns data for RH order signature
     */
    public PaySign getPaySignData() {
        return paySignData;
    }

    /**
     * When the code is'onCreate ', add'onAppCreate(this) '
     */
    public void onAppCreate(Application application) {
        // The application is stored before listeners are notified, so they can already read it
        // through getApplication.
        this.application = application;
        for (IApplicationListener listener : applicationListeners) {
            listener.onProxyCreate();
        }
    }

    /**
     * When the code is'getResources', add'onAppgetResources(this) '
     */
    public Resources onAppgetResources() {
        // Only the first listener answers, and any later ones are never asked. With no listeners
        // the result is null.
        for (IApplicationListener listener : applicationListeners) {
            return listener.onProxyGetResource();
        }
        return null;
    }

    /**
     * When the code is'getSystemService ', add'onAppgetSystemService(this) '
     */
    public Object onAppgetSystemService(String name) {
        // As with resources, only the first listener answers, and an empty list gives null.
        for (IApplicationListener listener : applicationListeners) {
            return listener.onProxyGetSystemService(name);
        }
        return null;
    }

    /**
     * When the code is'attachBaseContext ', add'onAppAttachBaseContext(this) '
     */
    public void onAppAttachBaseContext(Application application, Context base) {
        this.application = application;
        //Configure MultiDex Execution
        MultiDex.install(base);

        // Cleared so that a repeated attach rebuilds the list instead of appending duplicate
        // listeners.
        applicationListeners.clear();

        // Read SDK configuration information
        PluginFactory.getInstance().loadPluginInfo(base);
        // Plugin info must be loaded before the channel, game and meta-data lookups that read from
        // it.
        channelInfo = PluginFactory.getInstance().getSDKChannelParams(base);
        gameInfo = PluginFactory.getInstance().getSDKGameParams(base);

        // Read the global configuration information of SDK
        metaData = PluginFactory.getInstance().getMetaData(base);

        // Application proxies listed in the meta data
        if (metaData.containsKey(APP_PROXY_NAME)) {
            String proxyListStr = metaData.getString(APP_PROXY_NAME);
            // The list is comma-separated. Empty entries from ",," or a trailing comma are
            // skipped. Entries are not trimmed, so " .A" fails to load and is dropped.
            String[] proxyList = proxyListStr.split(",");
            for (String proxy : proxyList) {
                if (!TextUtils.isEmpty(proxy)) {
                    Log.d("TaldaLiaSDK", "add a new application listener:" + proxy);
                    IApplicationListener delegate = this.newApplicationInstance(application, proxy);
                    if (delegate != null) {
                        applicationListeners.add(delegate);
                    }
                }
            }
        }

        // Application manager configured by the merchant to be inserted
        if (metaData.containsKey(APP_GAME_NAME)) {
            // The game listener is added after all proxies, so it receives every application
            // callback last.
            String gameName = metaData.getString(APP_GAME_NAME);
            IApplicationListener gameDelegate = this.newApplicationInstance(application, gameName);
            if (gameDelegate != null) {
                Log.e("TaldaLiaSDK", "add a game application listener:" + gameName);
                applicationListeners.add(gameDelegate);
            }
        }

        // Listeners are attached only after the full list is built, so the order is proxies first,
        // then the game listener.
        for (IApplicationListener listener : applicationListeners) {
            listener.onProxyAttachBaseContext(base);
        }
    }

    /**
     * When the code is'onConfigurationChanged ', add'onAppConfigurationChanged(this) '
     */
    public void onAppConfigurationChanged(Application application, Configuration newConfig) {
        for (IApplicationListener listener : applicationListeners) {
            listener.onProxyConfigurationChanged(newConfig);
        }
    }

    /**
     * When the code is'onTerminate ', add'onTerminate(this) '
     */
    public void onTerminate() {
        for (IApplicationListener listener : applicationListeners) {
            listener.onProxyTerminate();
        }
    }

    /**
     * Generate IApplicationListener
     */
    private IApplicationListener newApplicationInstance(Application application, String className) {
        if (className == null || SDKTools.isNullOrEmpty(className)) {
            return null;
        }

        // Class names starting with "." are relative to the default package.
        if (className.startsWith(".")) {
            // A relative name is resolved against the default package: ".Foo" becomes
            // "com.taldalia.sdk.Foo".
            className = DEFAULT_PKG_NAME + className;
        }

        Object appDelegate = null;
        try {
            // The class needs an accessible no-argument constructor. Load failures are logged and
            // give null, so the caller skips that entry.
            appDelegate = Class.forName(className).newInstance();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (InstantiationException e) {
            e.printStackTrace();
            return null;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            return null;
        }

        // A class that does not implement IApplicationListener throws ClassCastException here. The
        // catches above do not cover it, so it leaves onAppAttachBaseContext.
        return (IApplicationListener) appDelegate;
    }

    /**
     * initialize
     */
    public void init(Activity activity) {
        // The Activity is stored first so plugin init code can already read it through getContext.
        this.context = activity;
        // Any exception in this block stops the remaining plugin inits. Failures during the
        // lifecycle replay are caught separately and do not stop them.
        try {
            if (isUseTaldaLiaAnalytics()) {
                UDAgent.getInstance().init(activity);
            }

            TaldaLiaUser.getInstance().init();

            try {
                // isCallInit is set before the replay so that the replayed onCreate, onStart and
                // onResume do not set isBeforeCallInit again. Both flags are cleared afterwards.
                isCallInit = true;
                if (isBeforeCallInit) {
                    // Lifecycle events that reached the SDK before init are replayed once, after
                    // the user plugin init and before the pay plugin and the rest. The no-argument
                    // onCreate is used, so no saved Bundle is passed again.
                    onCreate();
                    onStart();
                    onResume();
                    isBeforeCallInit = false;
                    isCallInit = false;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            TaldaLiaPay.getInstance().init();
            TaldaLiaPush.getInstance().init();
            TaldaLiaShare.getInstance().init();
            TaldaLiaAnalytics.getInstance().init();
            TaldaLiaDownload.getInstance().init();
            TaldaLiaExtraADUser.getInstance().init();

            TaldaLiaAdPublisher.getInstance().init();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Param Context activity
     * Param String Permission permission
     * return  boolean result p
     */
    public boolean isHadPermission(Context context, String permission) {
        int result = ContextCompat.checkSelfPermission(context, permission);
        // Below API 23, permissions are granted at install, so the checked result is ignored.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        } else {
            if (result == PackageManager.PERMISSION_GRANTED) {//The return value is 0, which means that the version is greater than or equal to 23 and the permission has been granted.
                return true;
            }
            return false;
        }
    }

    /** Execution on ui thread */
    public void runOnMainThread(Runnable runnable) {
        if (mainThreadHandler != null) {
            // The runnable is always posted, even from the main thread, so it runs after the
            // current message rather than inline.
            mainThreadHandler.post(runnable);
        } else if (null != context) {
            context.runOnUiThread(runnable);
        }
    }

    public void setContext(Activity context) {
        this.context = context;
    }

    /**
     * Get Activity
     */
    public Activity getContext() {
        return context;
    }

    /**
     * callback: initialization result
     */
    public void onResult(int code, String msg) {
        for (ITaldaLiaSDKListener listener : listeners) {
            listener.onResult(code, msg);
        }
    }

    /**
     * Callback: results of launching the login interface
     */
    public void onLoginResult(String result) {
        // Game listeners get the raw result before the auth task starts.
        for (ITaldaLiaSDKListener listener : listeners) {
            listener.onLoginResult(result);
        }

        // Access authorization
        Log.d("onLoginResult", "result=" + this.isAuth());
        // Auth runs only when a server URL is configured, and the login result string is sent as
        // the token.
        if (isAuth()) {
            this.startAuthTask(result);
        }
    }

    /**
     * Callback: Launch Other Interface Results
     */
    public void onExtendedFunctionInterfaceResult(int code, boolean extraResult, String extraData) {
        ExtFunctionMockDataHandler.handleExtendedFunctionLog(code, extraResult, extraData);

        for (ITaldaLiaSDKListener listener : listeners) {
            listener.onExtendedFunctionInterface(code, extraResult, extraData);
        }
    }

    /**
     * Callback: Startup status request results
     */
    public void onStateRequestResult(String stateString) {
        for (ITaldaLiaSDKListener listener : listeners) {
            listener.onStateRequestResult(stateString);
        }
    }

    /**
     * Callback: Call Real Name Authentication Results
     */
    public void onRealNameResult(int resultCode) {
        for (ITaldaLiaSDKListener listener : listeners) {
            listener.onRealNameResult(resultCode);
        }
    }

    /**
     * Call back: to bind the mobile number results
     */
    public void onBindPhoneResult(int resultCode) {
        for (ITaldaLiaSDKListener listener : listeners) {
            listener.onBindPhoneResult(resultCode);
        }
    }

    /**
     * Callback: Query results of mobile number binding
     */
    public void onBindPhoneQueryResult(int resultCode) {
        for (ITaldaLiaSDKListener listener : listeners) {
            listener.onBindPhoneQueryResult(resultCode);
        }
    }

    /**
     * Call back: Call the age query interface result
     */
    public void onQueryAgeResult(int resultCode) {
        for (ITaldaLiaSDKListener listener : listeners) {
            listener.onQueryAgeResult(resultCode);
        }
    }

    /**
     * callback: function of account switching
     */
    public void onSwitchAccount() {
        for (ITaldaLiaSDKListener listener : listeners) {
            listener.onSwitchAccount();
        }
    }

    /**
     * callback: account switching function
     */
    public void onSwitchAccount(String result) {
        for (ITaldaLiaSDKListener listener : listeners) {
            listener.onSwitchAccount(result);
        }

        // Access authorization
        if (isAuth()) {
            this.startAuthTask(result);
        }
    }

    /**
     * callback: logout
     */
    public void onLogout() {
        for (ITaldaLiaSDKListener listener : listeners) {
            listener.onLogout();
        }
    }

    /**
     * callback: function of authorized login
     */
    private void onAuthResult(UToken token) {
        // Only a successful auth overwrites the user id and token. A failure leaves the previous
        // login's values in place.
        if (token.isSuc()) {//login success
            this.sdkUserID = token.getSdkUserID();  //UserID could be assigned only when login succeeds.
            this.tokenData = token;//Assigning a value to the verification data only when login is successful. Failure does not count.
            EventHandler.getInstance().onEvent(TaldaLiaSDK.getInstance().getContext(), Constants.EVENT_GET_UTOKEN, true, "", token);
        } else {
            Log.d(TAG, "onAuthResult Fail,token.isSuc()=" + token.isSuc());
            String msg = token.getExtension();
            if (!TextUtils.isEmpty(msg)) {
                MonitorLog.saveHttpException("onAuthResult", null, msg);
            }
            // A failure is reported through onResult with code 6 before listeners receive
            // onAuthResult.
            getInstance().onResult(6, msg);
        }

        // Listeners receive the token for both success and failure.
        for (ITaldaLiaSDKListener listener : listeners) {
            listener.onAuthResult(token);
        }
    }

    /**
     * RH product query callback
     */
    public void onProductQueryResult(List<ProductQueryResult> resultList) {
        for (ITaldaLiaSDKListener listener : listeners) {
            listener.onProductQueryResult(resultList);
        }
    }

    /**
     * Management of onActivityResult
     */
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (activityCallbacks != null) {
            for (IActivityCallback callback : activityCallbacks) {
                callback.onActivityResult(requestCode, resultCode, intent);
            }
        }
        TaldaLiaShare.getInstance().onActivityResult(requestCode, resultCode, intent);
        TaldaLiaPlugins.getInstance().onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * Management of onBackPressed
     */
    public void onBackPressed() {
        if (activityCallbacks != null) {
            for (IActivityCallback callback : activityCallbacks) {
                callback.onBackPressed();
            }
        }
    }

    /**
     * Management of onCreate
      */
    public void onCreate(Bundle savedInstanceState) {
        if (activityCallbacks != null) {
            for (IActivityCallback callback : activityCallbacks) {
                callback.onCreate(savedInstanceState);
            }
        }

        // Records that a lifecycle call arrived before init, so init can replay it.
        if (!isCallInit) {
            isBeforeCallInit = true;
        }
    }

    /**
     * Management of onCreate
     */
    public void onCreate() {
        if (activityCallbacks != null) {
            for (IActivityCallback callback : activityCallbacks) {
                callback.onCreate();
            }
        }

        if (!isCallInit) {
            isBeforeCallInit = true;
        }
    }

    /**
     * Management of OnStart
     */
    public void onStart() {
        if (activityCallbacks != null) {
            for (IActivityCallback callback : activityCallbacks) {
                callback.onStart();
            }
        }
        if (!isCallInit) {
            isBeforeCallInit = true;
        }
    }

    /**
     * Management of onPause
     */
    public void onPause() {
        if (activityCallbacks != null) {
            for (IActivityCallback callback : activityCallbacks) {
                callback.onPause();
            }

            TaldaLiaExtraADUser.getInstance().onPause();
        }

        // Plugins get onPause regardless of the activity callback list.
        TaldaLiaPlugins.getInstance().onPause();
    }

    /**
     * Management of onResume
     */
    public void onResume() {
        if (activityCallbacks != null) {
            for (IActivityCallback callback : activityCallbacks) {
                callback.onResume();
            }

            TaldaLiaExtraADUser.getInstance().onResume();
        }

        TaldaLiaPlugins.getInstance().onResume();

        if (!isCallInit) {
            isBeforeCallInit = true;
        }
    }

    /**
     * Management of onNewIntent
     */
    public void onNewIntent(Intent intent) {
        if (activityCallbacks != null) {
            for (IActivityCallback callback : activityCallbacks) {
                callback.onNewIntent(intent);
            }
        }
    }

    /**
     * Management of onWindowFocusChanged
     */
    public void onWindowFocusChanged(boolean hasFocus) {
        if (activityCallbacks != null) {
            for (IActivityCallback callback : activityCallbacks) {
                callback.onWindowFocusChanged(hasFocus);
            }
        }
    }

    /**
     * Management of onStop
     */
    public void onStop() {
        if (activityCallbacks != null) {
            for (IActivityCallback callback : activityCallbacks) {
                callback.onStop();
            }

            TaldaLiaExtraADUser.getInstance().onStop();
        }
    }

    /**
     * Management of onDestroy
     */
    public void onDestroy() {
        if (activityCallbacks != null) {
            for (IActivityCallback callback : activityCallbacks) {
                callback.onDestroy();
            }

            TaldaLiaExtraADUser.getInstance().onDestroy();
        }
    }

    /**
     * Management of onRestart
     */
    public void onRestart() {
        if (activityCallbacks != null) {
            for (IActivityCallback callback : activityCallbacks) {
                callback.onRestart();
            }

            TaldaLiaExtraADUser.getInstance().onRestart();
        }
    }

    /**
     * Management of onConfigurationChanged
     */
    public void onConfigurationChanged(Configuration newConfig) {
        if (activityCallbacks != null) {
            for (IActivityCallback callback : activityCallbacks) {
                callback.onConfigurationChanged(newConfig);
            }
        }
    }

    /**
     * Management of onSaveInstanceState
     */
    public void onSaveInstanceState(Bundle outState) {
        if (activityCallbacks != null) {
            for (IActivityCallback callback : activityCallbacks) {
                callback.onSaveInstanceState(outState);
            }
        }
    }

    /**
     * Management of onRestoreInstanceState
     */
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        if (activityCallbacks != null) {
            for (IActivityCallback callback : activityCallbacks) {
                callback.onRestoreInstanceState(savedInstanceState);
            }
        }
    }

    /**
     * Management of attachBaseContext
     */
    public void attachBaseContext(Context base) {
        if (activityCallbacks != null) {
            for (IActivityCallback callback : activityCallbacks) {
                callback.attachBaseContext(base);
            }
        }
    }

    /**
     * Call the callback onRequestPermissionResult
     */
    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        if (null != activityCallbacks) {
            for (IActivityCallback callback : activityCallbacks) {
                TaldaLiaLog.e("call onRequestPermissionResult callback");
                callback.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
        // The ad user plugin and the other plugins are always notified, after the activity
        // callbacks.
        TaldaLiaExtraADUser.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
        TaldaLiaPlugins.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Start the login authorization task to get the userId of the gamer.
     */
    private void startAuthTask(String authResult) {
        SDKTools.showDevelopToast(context, "startAuthTask");
        AuthTask task = new AuthTask();

        // Runs on syExecutor rather than the shared AsyncTask pool. AsyncTask requires this call
        // on the main thread, and onPostExecute then runs there too.
        task.executeOnExecutor(syExecutor, authResult);
    }

    /**
     * Start the pay sign task
     */
    public void startSignTask(Map<String, String> signData, IGetPaySign listener) {
        // The listener is a single field, so overlapping sign requests all report to the most
        // recently passed listener.
        iGetPaySignlistener = listener;
        SignTask task = new SignTask();
        // Unlike auth, signing uses the shared AsyncTask pool.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, signData);
    }

    public void getLoginParamsTask(Map<String, String> loginParams, IGetLoginParams listener) {
        // Also a single field: overlapping requests all report to the latest listener.
        this.iGetLoginParamslistener = listener;
        TaldaLiaLog.d("TaldaLiaSDK startGetLoginParamsTask");
        TaldaLiaLog.d("startGetLoginParamsTask");
        LoginParamsTask task = new LoginParamsTask();
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, loginParams);
    }

    /**
     * Login authorization task
     */
    class AuthTask extends AsyncTask<String, Void, UToken> {

        @Override
        protected UToken doInBackground(String... authTokens) {
            // Only the first argument is used.
            String authToken = authTokens[0];
            Log.d(TAG, "begin to auth...");

            // Static interface call
            UToken token = TaldaLiaProxy.auth(authToken);
            Log.d(TAG, "AuthTask return UToken=" + token);
            if (token != null) {
                try {
                    // the login account is used for error reporting and monitoring
                    SyLogManager.getInstance().setAccountId(token.getUID());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Builds {"uid":...,"name":...,"extension":...}. adLoginDataReport is called from this
            // background thread, but it posts the work to the main thread.
            JSONObject data = new JSONObject();
            try {
                data.put("uid", token.getUID());
                data.put("name", token.getUsername());
                data.put("extension", token.getExtension());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The ad report is sent before onAuthResult runs, for both successful and failed
            // tokens.
            adLoginDataReport(data.toString());
            return token;
        }

        @Override
        protected void onPostExecute(UToken result) {
            TaldaLiaSDK.this.onAuthResult(result);
        }
    }


    /**
     * Pay sign task
     */
    class SignTask extends AsyncTask<Map<String, String>, Void, PaySign> {

        @Override
        protected PaySign doInBackground(Map<String, String>... params) {
            Map<String, String> signData = params[0];
            Log.d("TaldaLiaSDK", "begin to sign...");
            Log.d("TaldaLiaSDK", "map=" + signData);

            // Static interface call
            PaySign paySign = TaldaLiaProxy.getPaySign(signData);
            Log.d("TaldaLiaSDK", "sign=" + paySign);
            return paySign;
        }

        @Override
        protected void onPostExecute(PaySign result) {

            TaldaLiaLog.d("****************");

            Log.d("TaldaLiaSDK", "signTask signResult=" + result);

            Log.d("TaldaLiaSDK", "signTask success=" + result.isSuc());

            Log.d("TaldaLiaSDK", "signTask sign=" + result.getPaySign());
            TaldaLiaLog.d("****************");

            Log.d("shushushushushu", "SignTask onPostExecute PaySign = " + result.getPaySign());
            JSONObject data = new JSONObject();
            try {
                data.put("sign", result.getPaySign());
                data.put("order_id", result.getOrder_id());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The listener is called only on success. A failed sign produces no callback at all.
            if (result.isSuc()) {
                paySignData = result;
                iGetPaySignlistener.onGetPaySignResult(data.toString());
            }
        }
    }

    class LoginParamsTask extends AsyncTask<Map<String, String>, Void, LoginParams> {

        @Override
        protected LoginParams doInBackground(Map<String, String>... params) {
            TaldaLiaLog.d("LoginParamsTask doInBackground");
            // Static interface call
            LoginParams result = TaldaLiaProxy.getLoginParams(params[0]);
            TaldaLiaLog.d("LoginParamsTask doInBackground loginParams =" + result.toString());
            return result;
        }

        @Override
        protected void onPostExecute(LoginParams result) {
            TaldaLiaLog.d("LoginParamsTask onPostExecute result =" + result);
            // Only the getLoginParams part of the result reaches the listener.
            iGetLoginParamslistener.onGetLoginParamsSuccess(result.getLoginParams());
            super.onPostExecute(result);
        }
    }

    public boolean isCallInit() {
        return isCallInit;
    }

    public void setCallInit(boolean callInit) {
        isCallInit = callInit;
    }

    public boolean isBeforeCallInit() {
        return isBeforeCallInit;
    }

    public void setBeforeCallInit(boolean beforeCallInit) {
        isBeforeCallInit = beforeCallInit;
    }

    /**
     * Initialize the ad configuration
     */
    public void initADConfig() {
        Log.d(TAG, "TaldaLiaSDK initADConfig...");
        getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                TaldaLiaExtraADUser.getInstance().initADConfig();
            }
        });
    }

    /**
     * Report login data to the ad plugin
     */
    public void adLoginDataReport(final String loginResultData) {
        getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                TaldaLiaExtraADUser.getInstance().loginDataReport(loginResultData);
            }
        });
    }

    /**
     * Report register data to the ad plugin
     */
    public void adRegisterDataReport(final String result) {
        getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                TaldaLiaExtraADUser.getInstance().registerDataReport(result);
            }
        });
    }

    /**
     * Report pay data to the ad plugin
     */
    public void adPayDataReoprt(final String result) {
        getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                TaldaLiaExtraADUser.getInstance().payDataReoprt(result);
            }
        });
    }

    /**
     * game pay order report data
     * @param result
     */
    public void payStartReport(final String result) {
        getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                TaldaLiaExtraADUser.getInstance().payStartReport(result);
            }
        });
    }

    /**
     * Submit game data to the ad plugin
     * @param result
     */
    public void submitGameData(final UserExtraData result) {
        getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                TaldaLiaExtraADUser.getInstance().submitGameData(result);
            }
        });
    }

    /**
     * Call an extended function of the ad plugin
     * @param type
     * @param result
     */
    public void extendedFunctionInterface(final int type, final String result) {
        getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                TaldaLiaExtraADUser.getInstance().extendedFunctionInterface(type, result);
            }
        });
    }

    public void adExit() {
        getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                TaldaLiaExtraADUser.getInstance().exit();
            }
        });
    }

    /**
     * Official share
     * @param shareParams
     */
    public void share(ShareParams shareParams) {
        TaldaLiaShare.getInstance().share(shareParams);
    }

    /**
     * Get the standby official domain name url
     */
    public String getSpareTaldaLiaServerURL() {
        // A fixed standby base that is not read from config, so every spare URL is built from it.
        return "https://rhsdk.example";
    }
}
