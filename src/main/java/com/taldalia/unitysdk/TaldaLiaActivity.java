/*
 * Hosts the Unity player as an Android activity and forwards its lifecycle and system callbacks to
 * the TaldaLiaSDK singleton. Every override except onCreate calls the SDK first and then the
 * UnityPlayerActivity super method, so the SDK sees each event before Unity's own handling does.
 * onCreate instead sets up a full-screen, title-less window before the player is created.
 */
package com.taldalia.unitysdk;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.taldalia.sdk.TaldaLiaSDK;
import com.unity3d.player.UnityPlayerActivity;

public class TaldaLiaActivity extends UnityPlayerActivity {
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        TaldaLiaSDK.getInstance().onActivityResult(requestCode,resultCode,data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        TaldaLiaSDK.getInstance().onConfigurationChanged(newConfig);
        super.onConfigurationChanged(newConfig);
    }

    /**
     * The window setup runs before super.onCreate because requestWindowFeature must be called
     * before any content is added, and UnityPlayerActivity's onCreate installs the player view;
     * with the order reversed the feature request would fail.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            Window window = getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            WindowManager.LayoutParams lp = window.getAttributes();
            // On Android 9 and later, the short-edges cutout mode lets the window draw into a
            // display notch on the short edges instead of being kept below it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            }
            window.setAttributes(lp);
            // The layout flag is ORed in so that visibility bits already set on the decor view are
            // kept.
            int uiOptions = window.getDecorView().getSystemUiVisibility();
            uiOptions |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            window.getDecorView().setSystemUiVisibility(uiOptions);
        }
        else{
            // Below Android 8 only the full-screen flag is added; the title bar and cutout
            // settings are left as they are.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        super.onCreate(bundle);
    }

    @Override
    public void onBackPressed() {
        TaldaLiaSDK.getInstance().onBackPressed();
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        TaldaLiaSDK.getInstance().onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        TaldaLiaSDK.getInstance().onNewIntent(intent);
        super.onNewIntent(intent);
    }

    @Override
    protected void onPause() {
        TaldaLiaSDK.getInstance().onPause();
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        TaldaLiaSDK.getInstance().onRequestPermissionResult(requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onRestart() {
        TaldaLiaSDK.getInstance().onRestart();
        super.onRestart();
    }

    @Override
    protected void onResume() {
        TaldaLiaSDK.getInstance().onResume();
        super.onResume();
    }

    @Override
    protected void onStart() {
        TaldaLiaSDK.getInstance().onStart();
        super.onStart();
    }

    @Override
    protected void onStop() {
        TaldaLiaSDK.getInstance().onStop();
        super.onStop();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        TaldaLiaSDK.getInstance().onWindowFocusChanged(hasFocus);
        super.onWindowFocusChanged(hasFocus);
    }
}
