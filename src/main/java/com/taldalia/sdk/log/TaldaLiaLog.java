/*
 * Logs under one tag only when DEBUGModel is set; e writes at warning level with an "[important]"
 * prefix.
 */
package com.taldalia.sdk.log;

import android.util.Log;

public class TaldaLiaLog {
  /**
   * Off by default, so every method prints nothing until it is set.
   */
  public static boolean DEBUGModel;
  public static String TAG = "TaldaLiaSDK--";

  public static void d(String msg) {
    if (DEBUGModel)
      Log.d(TAG, msg);
  }

  public static void i(String msg) {
    if (DEBUGModel)
      Log.i(TAG, msg);
  }

  public static void w(String msg) {
    if (DEBUGModel)
      Log.w(TAG, msg);
  }

  public static void e(String msg) {
    if (DEBUGModel)
      Log.w(TAG, "[important] " + msg);
  }
}
