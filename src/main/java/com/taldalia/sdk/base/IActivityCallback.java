/*
 * Declares hooks with the same shape as the Android Activity lifecycle and event methods, covering
 * creation, start, resume, pause, results, permissions, configuration changes and back presses.
 * Every method is abstract, so an implementer must provide all seventeen, including both onCreate
 * overloads.
 */
package com.taldalia.sdk.base;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

public abstract interface IActivityCallback {
    public abstract void onCreate();

    public abstract void onResume();

    public abstract void onPause();

    public abstract void onDestroy();

    public abstract void onNewIntent(Intent newIntent);

    public abstract void onActivityResult(int requestCode, int resultCode,
                                          Intent data);

    public abstract void onRestart();

    public abstract void onStart();

    public abstract void onStop();

    public abstract void onWindowFocusChanged(boolean hasFocus);

    public abstract void onSaveInstanceState(Bundle outState);

    public abstract void onRestoreInstanceState(Bundle savedInstanceState);

    public abstract void onConfigurationChanged(Configuration newConfig);

    public abstract void onBackPressed();

    public abstract void onRequestPermissionsResult(
            int requestCode, String[] permissions, int[] grantResults);

    /**
     * This overload carries the saved state, unlike the no-argument onCreate above.
     */
    public abstract void onCreate(Bundle savedInstanceState);

    public abstract void attachBaseContext(Context base);
}
