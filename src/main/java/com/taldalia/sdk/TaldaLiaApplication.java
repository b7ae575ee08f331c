/*
 * Application subclass that forwards app lifecycle callbacks to TaldaLiaSDK, publishes a static
 * instance, and counts started activities to raise resume and background events through
 * EventHandler. attachBaseContext runs first: it loads assets, runs the SDK attach hook and the
 * monitor log, then attaches plugins. onCreate then sets the singleton and registers the activity
 * callbacks. getResources and getSystemService prefer values the SDK supplies and fall back to the
 * platform's.
 */
package com.taldalia.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;

import com.oding.gamesdk.api.OUniApplication;
import com.taldalia.sdk.base.Constants;
import com.taldalia.sdk.extension.plugin.TaldaLiaPlugins;
import com.taldalia.sdk.log.MonitorLog;
import com.taldalia.sdk.utils.AssetsUtils;

public class TaldaLiaApplication extends OUniApplication {

    private static TaldaLiaApplication instance;
    /**
     * Throws NullPointerException until onCreate has assigned instance, so code running earlier,
     * such as during attachBaseContext, cannot use it.
     */
    public static TaldaLiaApplication getInstance() {
        if (null == instance) {
            throw new NullPointerException("TaldaLiaApplication 尚未初始化");
        }
        return instance;
    }

    /**
     * Count of activities between onStart and onStop; it is static, so one count covers every
     * activity.
     */
    private static int activityCount=0;
    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before onAppCreate, so getInstance already works inside that call.
        instance = this;
        Log.d("TaldaLiaSDK", "TaldaLiaApplication instance = " + instance);
        TaldaLiaSDK.getInstance().onAppCreate(this);

        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {

            }

            @Override
            public void onActivityStarted(Activity activity) {
                activityCount++;
                Log.d("TaldaLiaSDK","onActivityStarted ActivityCount="+activityCount);
            }

            @Override
            public void onActivityResumed(Activity activity) {
                Log.d("TaldaLiaSDK","onActivityResumed");
                // Fires on every resume, including switches between activities inside the app, not
                // only on return from the background.
                EventHandler.getInstance().onEvent(activity, Constants.EVENT_APP_SWITCH_ONRESUME, true, null, null);
            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {
                // Example: A running gives 1; opening B starts B before A stops, giving 2, then 1,
                // so there is no event; stopping B gives 0 and raises the background event.
                activityCount--;
                Log.d("TaldaLiaSDK","onActivityStopped="+activityCount);
                // no started activity left: the app went to the background
                if(activityCount == 0){
                    EventHandler.getInstance().onEvent(activity, Constants.EVENT_APP_SWITCH_BACKGROUND, true, null, null);
                }

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        try{
            Log.d("TaldaLiaSDK","base="+base+"------this="+this);
            AssetsUtils.getInstance().getFromAssets(base);
            TaldaLiaSDK.getInstance().onAppAttachBaseContext(this, base);
            MonitorLog.onAppAttach(base);
        }catch (Exception e){
            Log.d("TaldaLiaSDK","exception="+e);
        }
        // Plugin attach runs outside the try, so it still runs after an earlier step failed, and
        // any exception it throws propagates.
        TaldaLiaPlugins.getInstance().onAppAttach(base);

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        try{
            Log.d("TaldaLiaSDK","newConfig="+newConfig);
            TaldaLiaSDK.getInstance().onAppConfigurationChanged(this,newConfig);
        }catch (Exception e){
            Log.d("TaldaLiaSDK","exception="+e);
        }
    }

    @Override
    public void onTerminate() {
        TaldaLiaSDK.getInstance().onTerminate();
        super.onTerminate();
    }

    @Override
    public Resources getResources() {
        // The SDK hook is called twice when it returns non-null; a null result falls back to the
        // platform resources.
        if(TaldaLiaSDK.getInstance().onAppgetResources() != null){
            return TaldaLiaSDK.getInstance().onAppgetResources();
        }
        return super.getResources();
    }

    @Override
    public Object getSystemService(String name) {
        if(TaldaLiaSDK.getInstance().onAppgetSystemService(name) != null){
            return TaldaLiaSDK.getInstance().onAppgetSystemService(name);
        }
        return super.getSystemService(name);
    }
}
