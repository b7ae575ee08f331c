/*
 * Holds the process-wide logging state and the bridge that delivers strings to a Unity GameObject.
 * Logging stays silent until showLog sets the flag, while sendMsgToUnity sends regardless of it.
 */
package com.taldalia.unitysdk;

import android.util.Log;

import com.unity3d.player.UnityPlayer;

public class Utils {
    /**
     * Public and mutable: changing these redirects every later sendMsgToUnity call to another
     * GameObject or method.
     */
    public static String unityObjName = "Platform";
    public static String unityOnMsg = "OnMsg";
    private static String _Tag = "TaldaLiaSDK Unity AndroidInterface";
    private static boolean _IsShowLog = false;
    public static void showLog()
    {
        _IsShowLog = true;
    }
    public static void error(String str)
    {
        if(_IsShowLog == false)
            return;
        Log.e(_Tag, str);
    }
    public static void log(String str)
    {
        if(_IsShowLog == false)
            return;
        Log.d(_Tag,str);
    }
    public static void warring(String str)
    {
        if(_IsShowLog == false)
            return;
        Log.w(_Tag,str);
    }
    public static void sendMsgToUnity(String str)
    {
        UnityPlayer.UnitySendMessage(unityObjName, unityOnMsg, str);
    }
}
