/*
 * Classifies the device's mobile carrier by matching the MCC+MNC codes that TelephonyManager
 * reports against three fixed code lists, and checks SIM readiness and whether mobile data is on.
 * getSubscriptionOperatorType maps the registered network's code to an int, while
 * getCellularOperatorType maps the SIM's code and turns it into a display string after checking
 * SIM and data state in turn. hasSim gates both entry points, isMobileDataEnabled gates only the
 * string variant, and nothing is cached between calls.
 */
package com.fendavel.tools.utils.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.lang.reflect.Method;

public class CarrierManagerUtil {

    /**
     * 获取当前网络运营商类型
     * @param context 上下文
     * @return 运营商类型：0-未知，1-移动，2-联通，3-电信，-1-无SIM卡
     */
    public static int getSubscriptionOperatorType(Context context) {
        // 判断是否有SIM卡
        if(!hasSim(context))
            return -1;

        // 获取TelephonyManager
        TelephonyManager telephonyManager = (TelephonyManager)
                context.getSystemService(Context.TELEPHONY_SERVICE);

        // 获取运营商编码
        String operator = telephonyManager.getNetworkOperator();

        // 判断运营商类型
        if ("46001".equals(operator) || "46006".equals(operator) || "46009".equals(operator)) {
            return 2; // 中国联通
        } else if ("46000".equals(operator) || "46002".equals(operator) ||
                "46004".equals(operator) || "46007".equals(operator)) {
            return 1; // 中国移动
        } else if ("46003".equals(operator) || "46005".equals(operator) ||
                "46011".equals(operator)) {
            return 3; // 中国电信
        } else {
            // Any code outside the lists, including an empty operator string, falls here as 0;
            // e.g. "46011" maps to 3 and "310260" to 0. A null context never reaches this far,
            // because hasSim returns false and the method returns -1.
            return 0; // 未知
        }
    }

    /**
     * 获取蜂窝运营商类型名称
     * @param context 上下文
     * @return 运营商类型名称：移动、联通、其它；无SIM卡、数据流量未打开或异常时返回对应说明
     */
    public static String getCellularOperatorType(Context context) {
        // A null context gives "" before any telephony call; every other failure inside the try
        // returns "未知".
        if (context == null) {
            return ""; // 返回空字符串
        }

        try {
            // 1. 检查是否有SIM卡
            if (!hasSim(context)) {
                // SIM state is checked before data state, so a device without a ready SIM reports
                // "无sim卡" even when data is also off.
                return "无sim卡";
            }

            // 2. 检查数据流量是否打开
            if (!isMobileDataEnabled(context)) {
                // isMobileDataEnabled returns false on any reflection failure, so a platform
                // without the hidden method also lands here.
                return "数据流量未打开";
            }

            // 3. 获取SIM卡运营商
            TelephonyManager telephonyManager = (TelephonyManager)
                    context.getSystemService(Context.TELEPHONY_SERVICE);

            // Uses the SIM's operator code rather than the registered network's code that
            // getSubscriptionOperatorType reads, so the two methods can disagree while roaming.
            String simOperator = telephonyManager.getSimOperator();
            int operatorType = 0; // 0-未知

            // 判断运营商类型
            if ("46001".equals(simOperator) || "46006".equals(simOperator) || "46009".equals(simOperator)) {
                operatorType = 2; // 中国联通
            } else if ("46000".equals(simOperator) || "46002".equals(simOperator) ||
                    "46004".equals(simOperator) || "46007".equals(simOperator)) {
                operatorType = 1; // 中国移动
            } else if ("46003".equals(simOperator) || "46005".equals(simOperator) ||
                    "46011".equals(simOperator)) {
                operatorType = 3; // 中国电信
            }

            // 转换为指定的字符串描述
            String carrierType = "其它";

            // Only codes 1 and 2 get their own labels; 3 is folded into "其它" with unknown codes,
            // e.g. SIM "46011" gives operatorType 3 and the string "其它".
            switch (operatorType) {
                case 1: // 中国移动
                    carrierType = "移动";
                    break;
                case 2: // 中国联通
                    carrierType = "联通";
                    break;
                default: // 电信、未知或其他
                    carrierType = "其它";
                    break;
            }

            return carrierType;

        } catch (Exception e) {
            return "未知";
        }
    }

    /**
     * 判断是否有SIM卡
     * @param context 上下文
     * @return true有SIM卡，false无
     */
    public static boolean hasSim(Context context) {
        try {
            TelephonyManager telephonyManager = (TelephonyManager)
                    context.getSystemService(Context.TELEPHONY_SERVICE);

            // 判断SIM卡状态
            if (telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY) {
                return true;
            }
            return false;
        }catch (Exception e){
        }
        return false;
    }

    /**
     * 判断蜂窝移动数据是否打开
     * @return true打开，false未打开或检测异常
     */
    public static boolean isMobileDataEnabled(Context context) {
        try {
            // 使用反射调用hide方法
            Method getMobileDataEnabledMethod =
                    ConnectivityManager.class.getDeclaredMethod("getMobileDataEnabled");
            // getMobileDataEnabled is hidden, so it is looked up by reflection and made
            // accessible; catching Throwable covers a missing method, a null ConnectivityManager
            // and unboxing a null result, all reported as false.
            getMobileDataEnabledMethod.setAccessible(true);

            // 调用方法并获取返回值
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            return (Boolean) getMobileDataEnabledMethod.invoke(cm);
        } catch (Throwable ex) {
            Log.d("isMobileDataEnabled", "Check mobile data encountered exception");
            return false;
        }
    }
}
