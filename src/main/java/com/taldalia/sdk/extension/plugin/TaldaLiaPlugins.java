/*
 * Connects the SDK's lifecycle and extended-function calls to helper components. onAppAttach
 * registers one event listener and then initializes the application-info, privacy-page and
 * mock-data helpers. On a token event or a game-report event, the listener loads a crash monitor
 * class by name and reflectively passes it the account id or an expand JSON. On a privacy-agreed
 * event, it requests a server device string and re-broadcasts the outcome as a device-string
 * event. handleExtendedFunction maps integer action codes to helpers, consulting the mock handler
 * first and falling back to it for unlisted codes, and most asynchronous outcomes return through
 * onExtendedFunctionInterfaceResult under the same code.
 */
package com.taldalia.sdk.extension.plugin;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.taldalia.sdk.EventHandler;
import com.taldalia.sdk.IEventListener;
import com.taldalia.sdk.SDKParams;
import com.taldalia.sdk.TaldaLiaSDK;
import com.taldalia.sdk.base.Constants;
import com.taldalia.sdk.extension.plugin.activity.PrivacyActivity;
import com.taldalia.sdk.extension.plugin.debug.ExtFunctionMockDataHandler;
import com.taldalia.sdk.extension.plugin.listener.ResultListener;
import com.taldalia.sdk.extension.plugin.utils.ClipboardUtil;
import com.taldalia.sdk.extension.plugin.utils.ExtendedFunctionUtils;
import com.taldalia.sdk.extension.plugin.utils.MarketUtils;
import com.taldalia.sdk.extension.plugin.utils.MediaHelper;
import com.taldalia.sdk.log.TaldaLiaLog;
import com.taldalia.sdk.plugin.TaldaLiaAdPublisher;
import com.taldalia.sdk.toolset.TaldaLiaTools;
import com.taldalia.sdk.utils.SharedPreferencesUtils;
import com.taldalia.sdk.verify.UToken;
import com.fendavel.tools.ApplicationInformationUtils;
import com.fendavel.tools.deviceStr.IDevStrListener;
import com.fendavel.tools.utils.util.DevStrServerApi;

import org.json.JSONException;
import org.json.JSONObject;

public class TaldaLiaPlugins {
    private static final String TAG = "TaldaLiaPlugins";

    /**
     * Lazily created by getInstance and shared by every caller afterwards.
     */
    private static TaldaLiaPlugins instance;

    //通过反射调用 xcrash.SYMonitorCrash
    private static Class<?> crashClass;
    /**
     * Holds whatever the crash class's static getInstance returned, and is fetched again before
     * each reflective call rather than cached.
     */
    private static Object crashInstance;
    /**
     * Name of the static factory method looked up on the crash class by every reflective path.
     */
    private static String instanceMethod = "getInstance";
    /**
     * Fully qualified class name resolved with Class.forName, so the crash monitor library is only
     * needed at runtime.
     */
    private static String loadClassPath = "xcrash.SYMonitorCrash";
    /**
     * Each reflective path assigns the method name it is about to call just before its getMethod
     * lookup, so this field only reflects the most recent call.
     */
    private static String targetMethod = "";

    /**
     * The first call creates the instance and later calls return that same object.
     */
    public static TaldaLiaPlugins getInstance() {
        if (instance == null) {
            instance = new TaldaLiaPlugins();
        }

        return instance;
    }

    /**
     * Set at start and by onPause, cleared by the first onResume that has an SDK activity, so the
     * agreement check runs on the first resume after init and on each resume after a pause.
     */
    private boolean afterPause = true;

    /**
     * The context given here goes only to the three helper initializers; the listener works with
     * the context that arrives with each event.
     */
    public void onAppAttach(Context context){
        TaldaLiaLog.d("TaldaLiaPlugins onAppAttach");
        // Registered under the name "TaldaLiaPlugins". Event codes not listed below are ignored.
        EventHandler.getInstance().addListener(new IEventListener() {
            @Override
            public void onEvent(Context context, int ret, boolean isSuccess, String msg, Object custom) {
                // ret is the event code and chooses the branch; no branch reads isSuccess.
                switch (ret) {
                    case Constants.EVENT_GET_UTOKEN:
                        // The inner try already catches every reflective failure, so this outer
                        // catch only logs at error level what escapes it, such as an exception
                        // from makeCallLog.
                        try {
                            EventHandler.getInstance().makeCallLog("SYMonitorCrash.setAccountId");
                            //通过反射设置账号ID
                            try{
                                targetMethod = "setAccountId";
                                // When the crash monitor library is absent, Class.forName throws,
                                // the inner catch logs it and the event is skipped with no other
                                // effect.
                                crashClass = Class.forName(loadClassPath);
                                // getInstance is static, so it is invoked with a null target.
                                crashInstance = crashClass.getDeclaredMethod(instanceMethod).invoke(null);
                                // custom must be a UToken for this event; any other type throws
                                // ClassCastException, which the catch below handles.
                                String accountId = ((UToken)custom).getUID();
                                if(!TextUtils.isEmpty(accountId)){
                                    TaldaLiaLog.d("execute setAccountId success......." +accountId);
                                    // getMethod only finds public methods, so setAccountId must be
                                    // public and take a single String.
                                    crashClass.getMethod(targetMethod, String.class).invoke(crashInstance, accountId);
                                }else{
                                    TaldaLiaLog.d("execute setAccountId UId is empty");
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                                TaldaLiaLog.d("execute setAccountId exception is " + e.toString());
                            }
                        } catch (Exception e) {
                            TaldaLiaLog.e("EventHandler onEvent error: " + e.toString());
                        }
                        break;

                    case Constants.EVENT_GAME_REPORT:
                        //设置扩展json
                        try {
                            EventHandler.getInstance().makeCallLog("SYMonitorCrash.setExpandJson");
                            //通过反射设置扩展json
                            try{
                                targetMethod = "setExpandJson";
                                crashClass = Class.forName(loadClassPath);
                                crashInstance = crashClass.getDeclaredMethod(instanceMethod).invoke(null);
                                // For this event, msg carries the expand JSON; a null or empty msg
                                // skips the call.
                                if(!TextUtils.isEmpty(msg)){
                                    TaldaLiaLog.d("execute auto expend success......." +msg);
                                    // Called with the (String, int) signature, and the int
                                    // argument is always 1.
                                    crashClass.getMethod(targetMethod, String.class, int.class).invoke(crashInstance, msg, 1);
                                }else{
                                    TaldaLiaLog.d("execute auto expend UId is empty");
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                                TaldaLiaLog.d("execute auto expend exception is " + e.toString());
                            }
                        } catch (Exception e) {
                            TaldaLiaLog.e("EventHandler onEvent error: " + e.toString());
                        }
                        break;
                    case Constants.EVENT_PRIVACY_AGREED:
                        try {
                            Log.d("TaldaLiaSDK","TaldaLiaPlugins EVENT_PRIVACY_AGREED");
                            try{
                                // The server URL's environment picks the device-string endpoint (0 test).
                                // A failure here is only printed and does not stop the request below.
                                DevStrServerApi.isTest = TaldaLiaSDK.getInstance().getEnvTaldaLiaServerURL() == 0;
                            }catch (Exception ex){
                                ex.printStackTrace();
                            }

                            // The request goes ahead when the channel info is null or lacks the
                            // dealer key; only a present key with exactly that string value skips
                            // it.
                            SDKParams channelInfoParams = TaldaLiaSDK.getInstance().getChannelInfo();
                            //渠道商ID为54时不请求设备标识
                            if(null == channelInfoParams || !channelInfoParams.contains("TALDALIA_CHANNEL_DEALER_ID") || !channelInfoParams.getString("TALDALIA_CHANNEL_DEALER_ID").equals("54")){
                                EventHandler.getInstance().makeCallLog("ApplicationInformationUtils.initServerDevStr");
                                // Runs asynchronously, and its outcome is re-broadcast through
                                // EventHandler as EVENT_GET_DEVICE_STR so that other listeners
                                // receive it.
                                ApplicationInformationUtils.getInstance().initServerDevStr(TaldaLiaSDK.getInstance().getContext(), new IDevStrListener() {
                                    @Override
                                    public void onSuccess(String serverDevStr) {
                                        TaldaLiaLog.d("initServerDevStr success: " + serverDevStr);
                                        // On success, the server string travels as msg with
                                        // isSuccess true.
                                        EventHandler.getInstance().onEvent(TaldaLiaSDK.getInstance().getContext(), Constants.EVENT_GET_DEVICE_STR, true, serverDevStr, null);
                                    }

                                    @Override
                                    public void onFailed(int code, String msg) {
                                        TaldaLiaLog.d("initServerDevStr fail, code=" + code + ", msg=" + msg);
                                        // On failure, only an empty msg with isSuccess false is
                                        // sent; code and msg are written to the log and then
                                        // dropped.
                                        EventHandler.getInstance().onEvent(TaldaLiaSDK.getInstance().getContext(), Constants.EVENT_GET_DEVICE_STR, false, "", null);
                                    }
                                });
                            }
                        } catch (Exception e) {
                            TaldaLiaLog.e("EventHandler onEvent error: " + e.toString());
                        }
                        break;
                }
            }
        }, "TaldaLiaPlugins");

        // 初始化软件信息工具,在注册完事件监听之后
        ApplicationInformationUtils.getInstance().onAppAttach(context);

        // 初始化隐私协议页面
        PrivacyActivity.onAppAttach(context);

        // Prepares the handler that handleExtendedFunction checks both before and after its own
        // switch.
        ExtFunctionMockDataHandler.init(context);
    }

    /**
     * The check runs only while afterPause is set and the SDK context exists; if the context is
     * still null, the flag stays set and the next resume tries again.
     */
    public void onResume() {
        if (afterPause && TaldaLiaSDK.getInstance().getContext() != null) {
            PrivacyActivity.checkAndShowAgreement();
            afterPause = false;
        }
    }

    /**
     * Re-arms the agreement check for the next onResume.
     */
    public void onPause() {
        afterPause = true;
    }

    /**
     * Every result goes to both helpers in this order, with no filtering on requestCode.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        ExtendedFunctionUtils.getInstance().onActivityResult(requestCode, resultCode, data);
        // 照相/相册
        TaldaLiaTools.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Of the two helpers, only the camera and gallery helper receives permission results.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 照相/相册
        TaldaLiaTools.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * 拓展功能
     *
     * @param actionType 拓展功能的Code
     * @param param      拓展功能所需要的数据, 大多为json类型
     */
    public boolean handleExtendedFunction(Context context, int actionType, String param) {
        // A true return from the mock handler skips the switch entirely, so a mock can override
        // any real action code, including those listed below.
        if (ExtFunctionMockDataHandler.handleExtendedFunctionBefore(context, actionType, param)) {
            return true;
        }
        // Every listed code returns true whether or not its work succeeds, and any outcome arrives
        // later through onExtendedFunctionInterfaceResult; only unlisted codes let the mock
        // handler decide the return value.
        switch (actionType) {
            case 10001:
                // Uses the SDK context instead of the context argument, as do most cases below;
                // 1021 is the exception.
                ExtendedFunctionUtils.getInstance().getImsi(TaldaLiaSDK.getInstance().getContext());
                return true;
            case 1006:
                ExtendedFunctionUtils.getInstance().checkJoinQQGroup(param);
                return true;
            case 1007:
                ExtendedFunctionUtils.getInstance().joinQQGroup(param);
                return true;
            case 1008:
                ExtendedFunctionUtils.getInstance().getPushInfo();
                return true;
            case 1009:
                ExtendedFunctionUtils.getInstance().getPackageInfo();
                return true;
            case 1040:
                // The listener's code argument is ignored, and only the success flag and result
                // string are forwarded under 1040.
                TaldaLiaAdPublisher.getInstance().loadAd(param, new ResultListener() {
                    @Override
                    public void onSuccessResult(int code, String result) {
                        TaldaLiaSDK.getInstance().onExtendedFunctionInterfaceResult(1040, true, result);
                    }

                    @Override
                    public void onFailResult(int code, String result) {
                        TaldaLiaSDK.getInstance().onExtendedFunctionInterfaceResult(1040, false, result);
                    }
                });
                return true;
            case 1041:
                // Answers synchronously, using ifLoaded's value as the success flag with an empty
                // result string.
                TaldaLiaSDK.getInstance().onExtendedFunctionInterfaceResult(1041, TaldaLiaAdPublisher.getInstance().ifLoaded(param), "");
                return true;
            case 1042:
                TaldaLiaAdPublisher.getInstance().showAd(param, new ResultListener() {
                    @Override
                    public void onSuccessResult(int code, String result) {
                        TaldaLiaSDK.getInstance().onExtendedFunctionInterfaceResult(1042, true, result);
                    }

                    @Override
                    public void onFailResult(int code, String result) {
                        TaldaLiaSDK.getInstance().onExtendedFunctionInterfaceResult(1042, false, result);
                    }
                });
                return true;
            case 1043:
                ExtendedFunctionUtils.getInstance().checkAndInstallApk(param);
                return true;
            case 1048:
                // Camera and gallery outcomes reach TaldaLiaTools through the onActivityResult and
                // onRequestPermissionsResult forwarding above.
                TaldaLiaTools.getInstance().pickFromGallery(new ResultListener() {
                    @Override
                    public void onSuccessResult(int code, String result) {
                        TaldaLiaSDK.getInstance().onExtendedFunctionInterfaceResult(1048, true, result);
                    }

                    @Override
                    public void onFailResult(int code, String result) {
                        TaldaLiaSDK.getInstance().onExtendedFunctionInterfaceResult(1048, false, result);
                    }
                });
                return true;
            case 1049:
                TaldaLiaTools.getInstance().takePhoto(new ResultListener() {
                    @Override
                    public void onSuccessResult(int code, String result) {
                        TaldaLiaSDK.getInstance().onExtendedFunctionInterfaceResult(1049, true, result);
                    }

                    @Override
                    public void onFailResult(int code, String result) {
                        TaldaLiaSDK.getInstance().onExtendedFunctionInterfaceResult(1049, false, result);
                    }
                });
                return true;
            case 8001:
                ExtendedFunctionUtils.getInstance().share(param);
                return true;
            case 8002:
                ExtendedFunctionUtils.getInstance().getShareData();
                return true;
            case 1027:
                // 1027 and 1026 open the same detail page and differ only in the detail type passed.
                PrivacyActivity.showPrivacyDetail(TaldaLiaSDK.getInstance().getContext(), PrivacyActivity.PRIVACY_AGGREEMENT_DETAIL, param);
                return true;
            case 1026:
                PrivacyActivity.showPrivacyDetail(TaldaLiaSDK.getInstance().getContext(), PrivacyActivity.USER_AGGREEMENT_DETAIL, param);
                return true;
            case 1051:
                ExtendedFunctionUtils.getInstance().checkResourcesSwitch();
                return true;
            case 1052:
                //写入剪切板
                boolean written = ClipboardUtil.write(TaldaLiaSDK.getInstance().getContext(), param);
                // On success the original param is echoed back as the result; on failure a fixed
                // message is sent instead.
                if (written) {
                    //成功
                    TaldaLiaSDK.getInstance().onExtendedFunctionInterfaceResult(1052, true, param);
                } else {
                    //失败
                    TaldaLiaSDK.getInstance().onExtendedFunctionInterfaceResult(1052, false, "写入失败");
                }
                return true;
            case 1053:
                //读取剪切板
                String clipText = ClipboardUtil.read(TaldaLiaSDK.getInstance().getContext());
                // A null or empty clipboard is reported as failure in the same way as a read
                // error, because only non-empty text counts as success.
                if (!TextUtils.isEmpty(clipText)) {
                    //成功
                    TaldaLiaSDK.getInstance().onExtendedFunctionInterfaceResult(1053, true, clipText);
                } else {
                    //失败
                    TaldaLiaSDK.getInstance().onExtendedFunctionInterfaceResult(1053, false, "读取失败");
                }
                return true;
            case 1014:
                ExtendedFunctionUtils.getInstance().jumpOtherApp(TaldaLiaSDK.getInstance().getContext(),param);
                return true;
            case 1021:
                // The only case that passes the caller's context instead of the SDK context.
                MarketUtils.getTools().launchAppDetail(context, param);
                return true;
            case 1019:
                ExtendedFunctionUtils.getInstance().getDeviceScore(param);
                return true;
            case 1059:{
                TaldaLiaLog.d("1059 tryGetMedia");
                try {
                    // param must be JSON with string fields "type" and "capture". Bad JSON or a
                    // missing key is printed and answered with false. Example:
                    // {"type":"image","capture":"true"} gives type 0 and capture true. Any other
                    // type gives 1. capture is true only for the exact string "true".
                    JSONObject json = new JSONObject(param);
                    // Declared final so the media callback can send the caller's original type
                    // string back in its reply.
                    final String strType = json.getString("type");
                    // 0: 图片, 1: 其他
                    int type = strType.equals("image") ? 0 : 1;
                    boolean capture = json.getString("capture").equals("true");

                    // Both callbacks report under actionType, which in this branch is always 1059.
                    MediaHelper.tryGetMedia(TaldaLiaSDK.getInstance().getContext(), type, capture, new MediaHelper.MediaCallback() {
                        @Override
                        public void onSucceed(String path) {
                            // The success reply has the form {"type": original type string,
                            // "path": returned path}; for example, "image" with path p gives
                            // {"type":"image","path":p}.
                            JSONObject jsonBuild = new JSONObject();
                            try {
                                jsonBuild.put("type", strType);
                                jsonBuild.put("path", path);
                                TaldaLiaSDK.getInstance().onExtendedFunctionInterfaceResult(actionType, true, jsonBuild.toString());
                            } catch (JSONException e) {
                                e.printStackTrace();
                                TaldaLiaSDK.getInstance().onExtendedFunctionInterfaceResult(actionType, false, "json Build failure!");
                            }
                        }

                        @Override
                        public void onFail(String reason) {
                            TaldaLiaSDK.getInstance().onExtendedFunctionInterfaceResult(actionType, false, reason);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    // This catch also covers any exception thrown synchronously by tryGetMedia,
                    // which is reported with the same "param error: " prefix.
                    TaldaLiaSDK.getInstance().onExtendedFunctionInterfaceResult(actionType, false, "param error: " + e.getMessage());
                }

                // Returns true immediately; the media result arrives later through the callback.
                return true;
            }
            case 7001:
                ExtendedFunctionUtils.getInstance().setPushTag(param);
                return true;
            case 7002:
                ExtendedFunctionUtils.getInstance().getPushData();
                return true;
            case 7003:
                ExtendedFunctionUtils.getInstance().setTags(param);
                return true;
            case 7004:
                ExtendedFunctionUtils.getInstance().getTagList();
                return true;
            case 9000: {
                // The param is handed unchanged to initHitbug, which skips the call when it is
                // empty.
                initHitbug(param);
                return true;
            }
            case 9002: {
                // Unlike 9000, this case and 9001 delegate their crash monitor calls to
                // ExtendedFunctionUtils instead of the reflection in this class.
                ExtendedFunctionUtils.getInstance().setXcrashExpandJson(param);
                return true;
            }
            case 9001: {
                ExtendedFunctionUtils.getInstance().sendXcrashErrorMessage(param);
                return true;
            }
            case 1141040: {
                // Only whether a value exists matters: it is never sent back and both outcomes
                // carry an empty result. A missing key yields the default empty string, which
                // reports false.
                String adCodeId = (String) SharedPreferencesUtils.getParam(TaldaLiaSDK.getInstance().getContext(),"ad_code_id", "");
                if (TextUtils.isEmpty(adCodeId)) {
                    TaldaLiaSDK.getInstance().onExtendedFunctionInterfaceResult(1141040, false, "");
                } else {
                    TaldaLiaSDK.getInstance().onExtendedFunctionInterfaceResult(1141040, true, "");
                }
                return true;
            }
            default:
                // For unlisted codes, the mock handler's return value tells the caller whether the
                // code was handled.
                return ExtFunctionMockDataHandler.handleExtendedFunctionAfter(context, actionType, param);
        }
    }

    /**
     * Loads the crash monitor by name, gets its instance and calls init with the SDK application,
     * the param and a null callback. An empty param skips init, and any failure, including a
     * missing class, is only printed.
     */
    private void initHitbug(String param) {
        //param数据格式: hitBugId
        try {
            EventHandler.getInstance().makeCallLog("SYMonitorCrash.init");

            targetMethod = "init";
            crashClass = Class.forName(loadClassPath);
            crashInstance = crashClass.getDeclaredMethod(instanceMethod).invoke(null);
            if(!TextUtils.isEmpty(param)){
                Log.d("TaldaLiaSDK","excute initHitbug init......." +param);
                // The third parameter type is also resolved by name, so a missing callback class
                // aborts through the catch even though null is passed as the callback.
                crashClass.getMethod(targetMethod, Application.class, String.class, Class.forName("xcrash.SYMonitorCrashCallBack")).invoke(crashInstance, TaldaLiaSDK.getInstance().getApplication(), param, null);

            }else{
                Log.d("TaldaLiaSDK","initHitbug data is empty......." +param);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
