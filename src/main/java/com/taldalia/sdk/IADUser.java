/*
 * Attribution report plugin: it receives login, register, pay and role data as strings or
 * UserExtraData, along with exit and activity lifecycle hooks.
 */
package com.taldalia.sdk;

/**
 * Extra ad (attribution report) plugin, type 7.
 */
public interface IADUser extends IPlugin {
    int PLUGIN_TYPE = 7;

    void initADConfig();

    void loginDataReport(String params);

    void registerDataReport(String params);

    void payDataReoprt(String params);

    void payStartReport(String params);

    void submitGameData(UserExtraData data);

    void extendedFunctionInterface(int function, String jsonStr);

    void exit();

    void onResume();

    void onPause();

    void onRestart();

    void onStop();

    void onDestroy();

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
