/*
 * Application listener whose lifecycle and init hooks do nothing; the resource and system-service
 * hooks return null, meaning no override value. The static miSplashEnd flag starts false and is
 * not changed here.
 */
package com.taldalia.sdk;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Looper;

public class YaoLingProxyApplication implements IApplicationListener {
    private static Context appContext;
    public static boolean miSplashEnd = false;
    @Override
    public void onProxyCreate() {

    }

    @Override
    public void onProxyAttachBaseContext(Context context) {

    }

    @Override
    public void onProxyConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void onProxyTerminate() {

    }


    public void miCommplatformInit(){

    }

    @Override
    public Resources onProxyGetResource() {
        return null;
    }

    @Override
    public Object onProxyGetSystemService(String name) {
        return null;
    }

    public boolean isMainThread() {
        // True only on the thread that owns the main looper; a thread without a looper gets null
        // from myLooper, so the result is false.
        return Looper.getMainLooper() == Looper.myLooper();
    }


}
