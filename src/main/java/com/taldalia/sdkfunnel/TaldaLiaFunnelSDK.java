/*
 * Exposes one lazily created instance through which callers set a default report code and user
 * info, store an Android Context, and log page resume and pause. The default code and the user id
 * and name live on that single object, while the Context, session id and package name are static
 * fields.
 */
package com.taldalia.sdkfunnel;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.taldalia.sdkfunnel.bean.AccountInfoBean;
import com.taldalia.sdkfunnel.bean.DeviceInfoBean;
import com.taldalia.sdkfunnel.bean.PackageInfoBean;
import com.taldalia.sdkfunnel.listener.SwitchListener;
import com.taldalia.sdkfunnel.utils.LogUtils;

import java.util.List;
import java.util.Map;

/**
 * sdk漏斗上报
 */
public class TaldaLiaFunnelSDK {
    /**
     * volatile is what lets the double-checked locking in getInstance publish the object: a thread
     * that reads a non-null value also sees the constructor's writes.
     */
    private static volatile TaldaLiaFunnelSDK taldaLiaFunnelSDK = null;
    private SwitchListener switchListener = null;
    /**
     * 5000 matches TaldaLiaFunnelCode.SDK_FUNNEL_RH_LOGIN_SUCCESS; setDefaultCode replaces it on
     * the single instance.
     */
    public int defaultCode = 5000;//SDK默认上报code 5000

    public static Map<Integer, String> classInstanceMap;

    private static PackageInfoBean packageInfoBean;  //公共基本信息类
    private static DeviceInfoBean deviceInfoBean;  //公共设备类
    private static AccountInfoBean accountInfoBean;  //公共用户登陆信息类
    private static Context mContext;

    private static Handler handler;
    //会话id、页面停顿判断与开始时间
    private static String sessionId = "";
    private static boolean isSamePage;
    private static long startTime;
    //结束时间
    private static final long END_TIME = 30 * 60 * 1000;
    private static Runnable checkIdleRunnable;
    //主动上报间隔
    private static final long REPORT_SPACE_TIME = 60 * 1000;

    private static String packageName = "";

    private int countPopDialog = 0;

    private static List<Integer> recordCodes;

    /**
     * The unlocked check skips synchronization once the instance exists; the second check inside
     * the lock stops two threads that both saw null from each building one.
     */
    public static TaldaLiaFunnelSDK getInstance() {
        if (taldaLiaFunnelSDK == null) {
            synchronized (TaldaLiaFunnelSDK.class) {
                if (taldaLiaFunnelSDK == null) {
                    taldaLiaFunnelSDK = new TaldaLiaFunnelSDK();
                }
            }
        }
        return taldaLiaFunnelSDK;
    }

    public String getSessionId() {
        // TextUtils.isEmpty treats null and "" alike, so callers get "" rather than null.
        return TextUtils.isEmpty(sessionId) ? "" : sessionId;
    }

    public void setDefaultCode(int defaultCode) {
        this.defaultCode = defaultCode;
    }

    private String userId = "";
    private String userName = "";

    public void setUserInfo(String userId, String userName) {
        this.userId = userId;
        this.userName = userName;
    }

    /**
     * 上报漏斗数据，当前为空实现
     *
     * @param code int 与ShiYueFunnelCode中的code一致
     * @param msg  String 附加信息
     */
    public void sdkFunnelReport(int code, String msg) {

    }

    //页面恢复时输出日志
    public void setOnResume(String pname) {
        LogUtils.d("执行到setOnResume....." + pname);
    }

    //页面暂停时输出日志
    public void setOnPause() {
        // Logs the static packageName field, which starts as "" and is not set by setOnResume.
        LogUtils.d("执行到setOnPause....." + packageName);
    }

    //保存上下文
    public void isInit(Context context) {
        // Only the context is stored; TaldaLiaFunnelCode.isInit is not changed here.
        mContext = context;
    }


}
