/*
 * Connects a game engine to the SDK through one lazily created shared instance. init registers a
 * listener that receives every SDK result and passes each one to the game's TaldaLiaInitListener,
 * mostly on the main thread, so init must run before the other calls if the game is to hear about
 * results. The remaining methods store the activity where needed, post the request to the main
 * thread and hand it to the user or pay plugin. The isSwitchAccount flag links the listener's
 * switch and login callbacks so a later auth result reaches the right game callback. Channel ids
 * fall back to values read once from an asset properties file.
 */
package com.taldalia.sdk.platform;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.taldalia.game.IntegratedataSDK;
import com.taldalia.sdk.EventHandler;
import com.taldalia.sdk.PayParams;
import com.taldalia.sdk.ProductQueryResult;
import com.taldalia.sdk.SDKTools;
import com.taldalia.sdk.TaldaLiaSDK;
import com.taldalia.sdk.UserExtraData;
import com.taldalia.sdk.base.Constants;
import com.taldalia.sdk.base.ITaldaLiaSDKListener;
import com.taldalia.sdk.log.TaldaLiaLog;
import com.taldalia.sdk.plugin.TaldaLiaPay;
import com.taldalia.sdk.plugin.TaldaLiaUser;
import com.taldalia.sdk.utils.AsyncTaskUtils;
import com.taldalia.sdk.verify.UToken;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Properties;

import org.json.JSONObject;

/**
 * 负责和游戏引擎进行对接，推荐使用此类来对接
 */

public class TaldaLiaPlatform {

    /**
     * Created on the first getInstance call and then returned on every later call.
     */
    private static TaldaLiaPlatform instance;

    /**
     * The asset read by updateDefaultChannelId as UTF-8 properties, with keys TALDALIA_CHANNEL and
     * TALDALIA_SUB_CHANNEL.
     */
    private static final String CONFIG_FILE_NAME = "taldalia_channel_config.properties";

    // 提供标准配置接口
    public String getConfig(Context activity, String key, int valType) {
        // Pure delegation; the lookup and the meaning of valType live in SDKTools.getConfig.
        return SDKTools.getConfig(activity, key, valType);
    }

    /**
     * 当前是否处于切换账号流程，决定认证结果回调给登录还是切换账号
     * */
    private boolean isSwitchAccount = false;

    // default channels
    private String defaultChannelId = "";
    /**
     * Filled only together with defaultChannelId, so it is read only while the channel default is
     * still empty.
     */
    private String defaultSubChannelId = "";

    /**
     * Lazy creation with no locking; callers are expected to reach it from a single thread.
     */
    public static TaldaLiaPlatform getInstance() {
        if (instance == null){
            instance = new TaldaLiaPlatform();
        }
        return instance;
    }
    
    /**
     * Private, so getInstance is the only way to obtain the platform object.
     */
    private TaldaLiaPlatform (){
    	
    }

    /**
     * 初始化SDK
     * TaldaLiaInitListener 的回调在主线程运行
     * @param activity 目前SDK直接使用Activity来初始化
     * @param callback CALLBACK
     */
    public void init(final Activity activity , final TaldaLiaInitListener callback) {
    	// With a null callback the method returns before any listener is registered, so no SDK
    	// results can reach the game.
    	if (callback == null){
    		Log.d("TaldaLiaSDK", "TaldaLiaInitListener must be not null.");
    		return;
    	}
        Log.d("TaldaLiaSDK", "TaldaLiaPlaform init");
		try {
            // The listener is set before onCreate and init so that results produced during
            // start-up already have somewhere to go.
            TaldaLiaSDK.getInstance().setSDKListener(new ITaldaLiaSDKListener() {

                @Override
                public void onResult(final int code , final String msg){

                    Log.d("TaldaLiaSDK", "onResult." + "code:" + code
                            + ";msg:" + msg);
                    // The switch runs later on the main thread; any code without a case here is
                    // logged above and then dropped.
                    TaldaLiaSDK.getInstance().runOnMainThread(new Runnable(){
                        @Override
                        public void run() {
                            // Codes 9 to 12 and 33 to 35 go to onPayResult along with msg. Codes
                            // 27, 28, 36 and 37 go to onRealNameResult without msg.
                            switch (code) {
                                case 1:{
                                    Log.d("TaldaLiaSDK", "onResult CODE_INIT_SUCCESS");
                                    // 活跃
                                    if(IntegratedataSDK.getInstance().judgeAct(activity)){
                                    	// When judgeAct reports true, the active-success event is
                                    	// sent once; otherwise the retry task is started instead.
                                    	EventHandler.getInstance().onEvent(TaldaLiaSDK.getInstance().getContext(), Constants.EVENT_ACTIVE_SUCCESS, true,
                                                null, null);
                                    }else{
                                    	Log.d("TaldaLiaSDK--","Login Act pay");
                                        // Init passes 3 here, while the login and pay paths pass 1
                                        // to the same retry task.
                                        AsyncTaskUtils.activeRetryAsyncTask(3);
                                    }
                                    // Init success reaches the game only after the active check
                                    // above has been started.
                                    callback.onInitResult(1, msg);
                                }break;
                                case 2: {
                                    callback.onInitResult(2, msg);
                                }break;
                                case 5:{
                                    // Code 5 is sent as a login result with a null token, the same
                                    // shape a failed auth produces in onAuthResult.
                                    callback.onLoginResult(5, null);
                                }break;
                                case 9:{
                                    callback.onPayResult(9, msg);
                                }break;
                                case 10:{
                                    callback.onPayResult(10, msg);
                                }break;
                                case 11:{
                                    callback.onPayResult(11, msg);
                                }break;
                                case 12:{
                                    callback.onPayResult(12, msg);
                                }break;
                                case 27:{
                                    callback.onRealNameResult(27);
                                }break;
                                case 28:{
                                    callback.onRealNameResult(28);
                                }break;
                                case 33:{
                                    callback.onPayResult(33, msg);
                                }break;
                                case 34:{
                                    callback.onPayResult(34, msg);
                                }break;
                                case 35:{
                                    callback.onPayResult(35, msg);
                                }break;
                                case 36:{
                                    callback.onRealNameResult(36);
                                }break;
                                case 37:{
                                    callback.onRealNameResult(37);
                                }break;
                            }
                        }

                    });
                }

                @Override
                public void onLogout() {
                    TaldaLiaSDK.getInstance().runOnMainThread(new Runnable(){
                        @Override
                        public void run() {
                            callback.onLogout();
                        }
                    });
                }

                @Override
                public void onSwitchAccount() {
                    TaldaLiaSDK.getInstance().runOnMainThread(new Runnable(){
                        @Override
                        public void run() {callback.onSwitchAccount();}
                    });
                }
                
                /**
                 * 用于登录结果的callback
                 */
                @Override
				public void onLoginResult(String msg) {
					Log.d("TaldaLiaSDK", "onLoginResult=" + msg);
					// The login message is only logged. The game learns the login outcome from
					// onAuthResult, and clearing the flag routes that result to onLoginResult.
					isSwitchAccount = false;
				}

				/**
				 * 用于实名认证结果的callback
				 */
				@Override
				public void onRealNameResult(int code) {
					Log.d("TaldaLiaSDK", "onRealNameResult=" + code);
				    // Unlike most callbacks here, this is called directly, on whatever thread the
				    // SDK uses, without posting to the main thread.
				    callback.onRealNameResult(code);
				}

				@Override
				public void onBindPhoneResult(final int code) {
					Log.d("TaldaLiaSDK", "onBindPhoneResult=" + code);
					TaldaLiaSDK.getInstance().runOnMainThread(new Runnable(){
						@Override
						public void run() {callback.onBindPhoneResult(code);}
					});
				}

				@Override
				public void onBindPhoneQueryResult(final int code) {
					Log.d("TaldaLiaSDK", "onBindPhoneQueryResult=" + code);
					TaldaLiaSDK.getInstance().runOnMainThread(new Runnable(){
						@Override
						public void run() {callback.onBindPhoneQueryResult(code);}
					});
				}

                /**
                 * 切换用户结果回调
                 */
				@Override
				public void onSwitchAccount(String msg) {
					Log.d("TaldaLiaSDK", "onSwitchAccount=" + msg);
					// Setting the flag makes the next onAuthResult go to the game's
					// onSwitchAccount instead of onLoginResult.
					isSwitchAccount = true;
				}

                /**
                 * 认证结果回调，根据当前流程转给登录或切换账号
                 * @param uToken UTOKEN
                 */
                @Override
                public void onAuthResult(final UToken uToken) {
					TaldaLiaSDK.getInstance().runOnMainThread(new Runnable(){
						@Override
						public void run() {
							// The flag is read when the runnable runs, not when it is posted. For
							// example, after onSwitchAccount(msg) a successful token goes to
							// callback.onSwitchAccount, and a failed one is only logged, so the
							// game gets no callback.
							if (isSwitchAccount){
								// 账号切换
								if (uToken.isSuc()){
									callback.onSwitchAccount(uToken);
								}else{
									Log.e("TaldaLiaSDK", "switch account auth failed.");
								}
							}else{
								// 非账号切换
								if (!uToken.isSuc()){
									// A failed login auth reaches the game as code 5 with a null
									// token; a successful one goes out as code 4 with the token.
									callback.onLoginResult(5, null);
									return;
								}
								callback.onLoginResult(4, uToken);
							}
						}
					});
                }

                @Override
                public void onProductQueryResult(List<ProductQueryResult> productRecords) {
                    // A null list is logged and dropped, so the game receives no product callback
                    // at all in that case.
                    if (productRecords == null){
                        Log.e("TaldaLiaSDK", "product query result with null. ");
                        return;
                    }
                    Log.d("TaldaLiaSDK", "product query result:" + productRecords.size());
                    TaldaLiaSDK.getInstance().runOnMainThread(new Runnable(){
                        @Override
                        public void run() {
                            callback.onProductQueryResult(productRecords);
                        }
                    });
                }
                
                @Override
                public void onStateRequestResult(final String result){
                	Log.d("TaldaLiaSDK", "onStateRequestResult=" + result);
                	TaldaLiaSDK.getInstance().runOnMainThread(new Runnable(){
                        @Override
                        public void run() {
                        	callback.onStateRequestResult(result);
                        }
                    });
                }

                // Permission results from checkPermissions end here and are not passed on to the
                // game.
                @Override
                public void onDeniedPermissions(String[] permissions) {
                }

                @Override
                public void onGrantedPermissions(String[] permissions) {
                }

                @Override
                public void onExtendedFunctionInterface(final int code, final boolean result, final String resultData) {
                    Log.d("TaldaLiaSDK", "onExtendedFunctionInterface="+ code + ", result=" + result);
                    TaldaLiaSDK.getInstance().runOnMainThread(new Runnable(){
                        @Override
                        public void run() {
                            callback.onExtendedFunctionInterface(code, result, resultData);
                        }
                    });
                }

                @Override
                public void onQueryAgeResult(int result) {
                    Log.d("TaldaLiaSDK", "onQueryAgeResult= " + result);
                    // Passed on directly, without a main-thread post, like onRealNameResult.
                    callback.onQueryAgeResult(result);
                }
            });
            // onCreate runs on the calling thread. The SDK init call is posted to the main thread
            // with the activity given here.
            TaldaLiaSDK.getInstance().onCreate();
            TaldaLiaSDK.getInstance().runOnMainThread(new Runnable(){
            	@Override
				public void run() {
                    TaldaLiaSDK.getInstance().init(activity);
				}
            });
		} catch (Exception e) {
			// A failure while setting up is reported as code 2, the same code the listener uses
			// for an init failure.
			callback.onInitResult(2, e.getMessage());
			e.printStackTrace();
		}
    }

    /**
     * 实名认证，游戏内主动调用实名认证
     */
    public void realName(final Activity activity) {
        Log.d("TaldaLiaSDK", "TaldaLiaPlaform realName");
        // The activity is stored before posting, so the plugin works against this activity when
        // the runnable runs.
        TaldaLiaSDK.getInstance().setContext(activity);
        TaldaLiaSDK.getInstance().runOnMainThread(new Runnable(){
            @Override
            public void run() {
                TaldaLiaUser.getInstance().realName();
            }
        });
    }
    
    /**
     * 登录，游戏可以调用此方法来让用户登录
     */
    public void login(final Activity context) {
        Log.d("TaldaLiaSDK", "TaldaLiaPlaform login");
        TaldaLiaSDK.getInstance().setContext(context);
        TaldaLiaSDK.getInstance().runOnMainThread(new Runnable(){
            @Override
            public void run() {
              TaldaLiaUser.getInstance().login();
              // After login is started, a false judgeAct result starts the retry task with
              // argument 1.
              if(!IntegratedataSDK.getInstance().judgeAct(context)){
            	  Log.d("TaldaLiaSDK--","Login Act login");
            	  AsyncTaskUtils.activeRetryAsyncTask(1);
              }
            }
        });
    }

    /**
     * 登出，游戏可以调用此方法来让用户从当前渠道上登出
     */
    public void logout(){
        Log.d("TaldaLiaSDK", "TaldaLiaPlaform logout");
        TaldaLiaSDK.getInstance().runOnMainThread(new Runnable(){
            @Override
            public void run() {
                // If the plugin does not support logout, nothing happens and the game gets no
                // callback.
                if (TaldaLiaUser.getInstance().isSupport("logout")){
                    TaldaLiaUser.getInstance().logout();
                }
            }
        });
    }

    /**
     * 切换账号
     */
    public void switchAccount(){
        Log.d("TaldaLiaSDK", "TaldaLiaPlaform switchAccount");
        TaldaLiaSDK.getInstance().runOnMainThread(new Runnable(){
            @Override
            public void run() {
                // No isSupport check here, unlike logout and showAccountCenter. The result comes
                // back through onSwitchAccount and onAuthResult.
                TaldaLiaUser.getInstance().switchLogin();
            }
        });
    }

    /**
     * 调用账号中心，如果某渠道存在账号中心，可以通过这个方法调出
     */
    public void showAccountCenter(){
        Log.d("TaldaLiaSDK", "TaldaLiaPlaform showAccountCenter");
        TaldaLiaSDK.getInstance().runOnMainThread(new Runnable(){
            @Override
            public void run() {
                // If the plugin does not support this feature, the request is silently skipped.
                if (TaldaLiaUser.getInstance().isSupport("showAccountCenter")){
                    TaldaLiaUser.getInstance().showAccountCenter();
                }
            }
        });
    }

    /**
     * 【不建议继续使用】
     */
    @Deprecated
    public void submitExtraData(final UserExtraData data){
        Log.d("TaldaLiaSDK", "TaldaLiaPlaform submitExtraData " + data);
        TaldaLiaSDK.getInstance().runOnMainThread(new Runnable(){
            @Override
            public void run() {
                // The data object is captured and read later on the main thread, so changes the
                // caller makes before then are visible.
                TaldaLiaUser.getInstance().submitExtraData(data);
            }
        });
    }

    /**
     * 额外的事件接口，透传给SDK
     */
    public void extEventFunc(final String eventName){
        Log.d("TaldaLiaSDK", "TaldaLiaPlaform extEventFunc " + eventName);
        TaldaLiaSDK.getInstance().runOnMainThread(new Runnable(){
            @Override
            public void run() {
                TaldaLiaUser.getInstance().extEventFunc(eventName);
            }
        });
    }

    /**
     * 额外的事件接口，透传给SDK
     */
    public void funnelEvent(final String eventInfo) {
        // Follows the same path as extEventFunc, but eventInfo is not logged here.
        TaldaLiaSDK.getInstance().runOnMainThread(new Runnable(){
            @Override
            public void run() {
                TaldaLiaLog.d("funnelEvent...");
                TaldaLiaUser.getInstance().extEventFunc(eventInfo);
            }
        });
    }

    /*****
     * 扩展接口
     */
    public void userExtraMethodEntrance(final int interfaceType) {
        TaldaLiaSDK.getInstance().runOnMainThread(new Runnable(){
            @Override
            public void run() {
                // The int is passed to the user plugin as is; its meaning is defined there.
                TaldaLiaUser.getInstance().userExtraMethodEntrance(interfaceType);
            }
        });
    }

    public String querySwitchStatus(JSONObject jsonObject){
        // Runs synchronously on the caller's thread and returns the plugin's string without
        // posting.
        return TaldaLiaUser.getInstance().querySwitchStatus(jsonObject);
    }

    public void queryAge(int ageRange) {
        Log.d("TaldaLiaSDK", "TaldaLiaPlaform queryAge " + ageRange);
        // Runs on the caller's thread; the answer arrives later through the listener's
        // onQueryAgeResult.
        TaldaLiaUser.getInstance().queryAge(ageRange);
    }

    /**
     * 查询绑定手机号相关信息
     * */
    public  void queryBindPhone(int type) {
        // The outcome arrives through the listener's onBindPhoneQueryResult, posted to the main
        // thread.
        TaldaLiaUser.getInstance().queryBindPhone(type);
    }

    /**
     * 获取子渠道号接口
     */
    public String getSubChannel(Context context)
    {
    	// The plugin value wins whenever it is non-empty; otherwise the asset default is used.
    	String subChannel = TaldaLiaUser.getInstance().getSubChannel(context);
    
    	// Example: if the plugin returns "" and the asset holds no TALDALIA_SUB_CHANNEL, the
    	// result here is null rather than "".
    	if (TextUtils.isEmpty(subChannel)){
            updateDefaultChannelId(context);
    		return defaultSubChannelId;
    	}else{
    		return subChannel;
    	}
    }

    /**
     * 获取当前渠道接口
     * @param context Context
     */
    public String getCurrChannel(Context context){
        // The plugin's current channel takes priority over the asset value.
        String currChannel = TaldaLiaUser.getInstance().getCurrChannel(context);

        // A null or empty value falls back to TALDALIA_CHANNEL from the asset config, which may be
        // empty or null.
        if (TextUtils.isEmpty(currChannel)){
            // 使用默认通道信息
            updateDefaultChannelId(context);
            return defaultChannelId;
        }else{
            return currChannel;
        }
    }

    /**
     * 获取渠道商信息
     * @param context Context
     */
    public String getChannelDealer(Context context) {
        // Returned straight from the plugin, with no asset fallback, unlike the two channel
        // getters.
        return TaldaLiaUser.getInstance().getChannelDealer(context);
    }

    /**
     * 退出SDK接口
     */
    public void exitSDK(final TaldaLiaExitListener callback) {
        Log.d("TaldaLiaSDK", "TaldaLiaPlaform exitSDK");

        TaldaLiaSDK.getInstance().runOnMainThread(new Runnable(){
            @Override
            public void run() {
                // When exit is supported, the channel's own exit flow runs and onGameExit is not
                // called from here.
                if(TaldaLiaUser.getInstance().isSupport("exit")) {
                    // 调用渠道的退出实现
                    TaldaLiaUser.getInstance().exit();
                }else {
                    // 渠道无退出实现时通知游戏退出
                    if (callback != null){
                        // When exit is not supported and the callback is null, nothing happens at
                        // all.
                        callback.onGameExit();
                    }
                }
            }
        });
    }

    /**
     * 支付接口，请按照pay提供的data模板来传参
     * @param data PayParams
     */
    public void pay(final Activity context , final PayParams data){
        Log.d("TaldaLiaSDK", "TaldaLiaPlaform pay");
        // The activity is stored before the post so the pay plugin sees it when pay runs.
        TaldaLiaSDK.getInstance().setContext(context);
        TaldaLiaSDK.getInstance().runOnMainThread(new Runnable(){
            @Override
            public void run() {
                // Payment outcomes come back through the listener as onPayResult codes.
                TaldaLiaPay.getInstance().pay(data);
                // As in login, a false judgeAct result starts the retry task with argument 1 after
                // the pay request is issued.
                if(!IntegratedataSDK.getInstance().judgeAct(context)){
                	 Log.d("TaldaLiaSDK--","Pay Act pay....");
                	 AsyncTaskUtils.activeRetryAsyncTask(1);
                }
            }

        });
    }
    /***
     * desc:查询商品列表。
     * @param activity activity context
     */
    public void queryProducts(final Activity activity){
        // The resulting list arrives through onProductQueryResult and is dropped there if it is
        // null.
        TaldaLiaSDK.getInstance().setContext(activity);
        TaldaLiaSDK.getInstance().runOnMainThread(new Runnable(){
            @Override
            public void run() {
                TaldaLiaUser.getInstance().queryProducts();
            }
        });
    }

    /**
     * 请求对应所需权限列表
     * @param activity 对应activity
     * @param permissions 所需权限列表
     */
    public void checkPermissions(final Activity activity, final String[] permissions) {
        TaldaLiaSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Grant and deny results come back to the listener methods that init leaves empty.
                TaldaLiaUser.getInstance().checkPermissions(activity, permissions);
            }
        });
    }

    /**
     * 扫码接口
     * @param context 上下文
     * @param data 扩展数据
     */
    public void scanningFunction(final Context context, final String data) {
        TaldaLiaSDK.getInstance().runOnMainThread(new Runnable(){
            @Override
            public void run() {
                // context and data go to the plugin unchanged, on the main thread.
                TaldaLiaUser.getInstance().scanningFunction(context, data);
            }
        });
    }

    /**
     * 广告平台需求数据
     * @param registerData 注册数据
     */
    public void adRegisterDataReport(String registerData) {
        // Runs synchronously and is handed to the SDK object, not to the user plugin.
        TaldaLiaSDK.getInstance().adRegisterDataReport(registerData);
    }

    /**
     * 扩展方法调用。
     * @param activity 上下文
     * @param code 调用code
     * @param extension 扩展数据
     */
    public void extendedFunctionInterface(final Context activity, final int code, final String extension) {
        Log.d("TaldaLiaSDK", "TaldaLiaPlaform extendedFunctionInterface, code=" + code + ", extension="+ extension);
        TaldaLiaSDK.getInstance().runOnMainThread(new Runnable(){
            @Override
            public void run() {
                // When no user plugin instance exists, the request is turned into an event
                // carrying the extension and code, and no plugin call is made.
                if(TaldaLiaUser.getInstance().getUserPluginInstance()==null) {
                    EventHandler.getInstance().onEvent(activity, 991011, true, extension, code);
                }
                else
                {
                    // The plugin's answer comes back through onExtendedFunctionInterface on the
                    // main thread.
                    TaldaLiaUser.getInstance().extendedFunctionInterface(activity, code, extension);
                }
            }
        });
    }
    /**
     * desc：获取渠道广告平台参数接口
     */
    public String getADParams(Context context)
    {
        // Returned as is from the plugin, on the caller's thread.
        return TaldaLiaUser.getInstance().getADParams(context);
    }
    
    private void updateDefaultChannelId(Context context){
        // Loading happens only while the channel default is empty. A missing key leaves it null,
        // so the asset is read again on the next call.
        if (!TextUtils.isEmpty(defaultChannelId)){
            return;
        }
        // Any failure here, such as a missing asset, is printed and goes no further. The defaults
        // then keep their previous values, which start as "". The asset is closed after each read.
        try (InputStreamReader reader = new InputStreamReader(context.getAssets().open(CONFIG_FILE_NAME), StandardCharsets.UTF_8)) {
            Properties properties = new Properties();
            properties.load(reader);
            // getProperty gives null when the key is absent, and that null is returned to callers
            // of getCurrChannel.
            defaultChannelId = properties.getProperty("TALDALIA_CHANNEL");
            defaultSubChannelId = properties.getProperty("TALDALIA_SUB_CHANNEL");
        }catch (Exception e){
            e.printStackTrace();
        }
    }

}
