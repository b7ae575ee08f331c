/*
 * Reports phone-call interruptions to a PhoneStatusListener by one of three detection paths chosen
 * in start. If READ_PHONE_STATE is granted it uses TelephonyManager call-state callbacks.
 * Otherwise it uses an audio-mode listener registered through reflection on API 31 and above, and
 * below that it polls AudioManager.getMode once a second on the main thread. Each path turns its
 * signal into onInterruptedByPhoneCall and onResumedByPhoneCall. The two audio-mode paths share
 * the mInterrupt flag, and both rely on the main-looper Handler and AudioManager captured by the
 * constructor.
 */
package com.lorriria.av.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Build.VERSION_CODES;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.concurrent.Executor;

/**
 * 电话状态管理
 *
 * 无电话状态权限且系统版本 >= 31 时使用 addOnModeChangedListener 监听
 */
public class PhoneStateManager extends PhoneStateListener {
    private static final String TAG = "PhoneStateManager";

    public interface PhoneStatusListener {
        void onInterruptedByPhoneCall();
        void onResumedByPhoneCall();
    }

    private TelephonyManager mTelephonyManager;
    /**
     * Starts at IDLE and is reset to IDLE by unInitPhoneStateListener, so a first IDLE report
     * after start is treated as a repeat and ignored.
     */
    private int mCurrentCallState = TelephonyManager.CALL_STATE_IDLE;
    private PhoneStatusListener mAudioStateListener;
    private boolean mPhonePermission;
    Context mContext;
    Handler mMainHandler;

    public PhoneStateManager(Context context, PhoneStatusListener listener) {
        mContext = context;
        mAudioStateListener = listener;
        mTelephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        mMainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Acts only on transitions, so a repeated state returns early. With no listener, the state is
     * not recorded either. OFFHOOK sends an interrupt and IDLE sends a resume, while RINGING is
     * recorded but sends nothing. For example, IDLE, RINGING, OFFHOOK, IDLE gives one interrupt at
     * OFFHOOK and one resume at the final IDLE.
     */
    @Override
    public void onCallStateChanged(int state, String phoneNumber) {
        PhoneStatusListener listener = mAudioStateListener;
        if (listener == null) return;

        if (mCurrentCallState == state) return;
        mCurrentCallState = state;

        switch (state) {
            case TelephonyManager.CALL_STATE_IDLE: {
                listener.onResumedByPhoneCall();
                break;
            }
            case TelephonyManager.CALL_STATE_OFFHOOK: {
                listener.onInterruptedByPhoneCall();
                break;
            }
            default:
                break;
        }
    }

    /**
     * Checks READ_PHONE_STATE for this process's pid and uid through the application context; a
     * null application context counts as not granted.
     */
    private boolean checkPhonePermission() {
        Context ctx = mContext.getApplicationContext();
        if (ctx == null) return false;

        // stays true when the permission check itself throws
        boolean ret = true;
        try {
            ret = ctx.checkPermission(Manifest.permission.READ_PHONE_STATE, Process.myPid(), Process.myUid())
                    == PackageManager.PERMISSION_GRANTED;
        } catch (Throwable e) {
            QLog.e(TAG, "check permission exception, " + e.getMessage());
        }
        return ret;
    }

    /**
     * Registers this object for call-state changes only. A failure is logged and not retried.
     */
    private void initPhoneStateListener() {
        try {
            if (mTelephonyManager != null) {
                mTelephonyManager.listen(this, LISTEN_CALL_STATE);
            } else {
                QLog.w(TAG, "TelephonyManager is null, start listen phone state failed.");
            }
        } catch (Throwable throwable) {
            QLog.e(TAG, "start listen phone state failed, " + throwable.getMessage());
        }
    }

    private void unInitPhoneStateListener() {
        try {
            if (mTelephonyManager != null) {
                mTelephonyManager.listen(this, LISTEN_NONE);
            }
            // Resetting the stored state gives the next start a fresh IDLE baseline.
            mCurrentCallState = TelephonyManager.CALL_STATE_IDLE;
        } catch (Throwable throwable) {
            QLog.e(TAG, "stop listen phone state failed, " + throwable.getMessage());
        }
    }


    /**
     * Picks one of three mechanisms. stop uses the permission seen at start, so it removes what
     * start installed even if the permission was granted or revoked in between.
     */
    public void start() {
        mPhonePermission = checkPhonePermission();
        if (mPhonePermission) {
            initPhoneStateListener();
        } else if (ClientInfo.VERSION_SDK_INT >= VERSION_CODES.S) {
            addOnModeChangedListener();
        } else {
            startPhoneStateTimer();
        }
    }

    public void stop() {
        if (mPhonePermission) {
            unInitPhoneStateListener();
        } else if (ClientInfo.VERSION_SDK_INT >= VERSION_CODES.S) {
            removeOnModeChangedListener();
        } else {
            stopPhoneStateTimer();
        }
    }

    /////////////////////// for api level >= 31  /////////////////////////////////////////////////
    private Class<?> mOnModeChangedListenerClass;
    private Object mOnModeChangedListenerProxyInstance;
    /**
     * Handler behind the dynamic proxy that implements AudioManager.OnModeChangedListener, an
     * interface looked up by name at runtime. The WeakReference keeps the registered proxy from
     * holding PhoneStateManager alive; once the manager is collected, mode changes are ignored.
     */
    static class AudioModeChangedListener implements InvocationHandler {
        private final WeakReference<PhoneStateManager> mPhoneStateManagerWeakReference;

        AudioModeChangedListener(PhoneStateManager phoneStateManager) {
            mPhoneStateManagerWeakReference = new WeakReference<>(phoneStateManager);
        }

        private void notifyAudioStateChanged(int newMode) {
            QLog.i(TAG, "Audio mode changed. mode=" + newMode);
            PhoneStateManager phoneStateManager = mPhoneStateManagerWeakReference.get();
            if (phoneStateManager == null) return;

            PhoneStatusListener audioStateListener = phoneStateManager.mAudioStateListener;
            if (audioStateListener == null) return;

            // MODE_IN_CALL sends an interrupt on every such callback. Any other mode sends a
            // resume only while an interrupt is pending, e.g. IN_CALL then NORMAL gives an
            // interrupt then a resume, while NORMAL alone gives nothing.
            if (newMode == AudioManager.MODE_IN_CALL) {
                phoneStateManager.mInterrupt = true;
                audioStateListener.onInterruptedByPhoneCall();
            } else if (phoneStateManager.mInterrupt) {
                phoneStateManager.mInterrupt = false;
                audioStateListener.onResumedByPhoneCall();
            }
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) {
            try {
                String name = method.getName();
                // Only onModeChanged is handled; args[0] holds the new mode as a boxed Integer.
                if ("onModeChanged".equals(name)) {
                    int newMode = (int) args[0];
                    notifyAudioStateChanged(newMode);
                }
            } catch (Throwable e) {
                QLog.e(TAG, "notify mode changed failed, " + e.getMessage());
            }

// 返回类型可以任意，接口里的方法返回类型是void
            return proxy;
        }
    }

    /**
     * Caches the interface class and proxy after the first call so that
     * removeOnModeChangedListener unregisters the same instance. The add method is resolved by
     * reflection and called with an Executor that runs callbacks through mMainHandler. Any
     * failure, such as the class being absent, is logged and leaves no listener registered.
     */
    private void addOnModeChangedListener() {
        try {
            if (mOnModeChangedListenerClass == null) {
                mOnModeChangedListenerClass = Class.forName("android.media.AudioManager$OnModeChangedListener");
            }

            if (mOnModeChangedListenerProxyInstance == null) {
                // 定义InvocationHandler的实例，实现具体逻辑。
                AudioModeChangedListener audioModeChangedListener = new AudioModeChangedListener(this);
                mOnModeChangedListenerProxyInstance = Proxy.newProxyInstance(
                        mOnModeChangedListenerClass.getClassLoader(),    // 定义接口的classLoader。
                        new Class[]{mOnModeChangedListenerClass},    // 需要实现的接口。
                        audioModeChangedListener);    // invoke逻辑的实现类。
            }

            Method method = AudioManager.class.getMethod("addOnModeChangedListener", Executor.class, mOnModeChangedListenerClass);
            // Posting each callback to mMainHandler runs the mode-change handling on the main
            // thread.
            Executor executor = new Executor() {
                @Override
                public void execute(Runnable runnable) {
                    mMainHandler.post(runnable);
                }
            };
            method.invoke(mAudioManager, executor, mOnModeChangedListenerProxyInstance);
        } catch (Throwable e) {
            QLog.e(TAG, "add mode changed listener failed, " + e.getMessage());
        }
    }

    private void removeOnModeChangedListener() {
        try {
            // Does nothing unless addOnModeChangedListener has already created both the class and
            // the proxy.
            if (mOnModeChangedListenerClass != null && mOnModeChangedListenerProxyInstance != null) {
                Method method = AudioManager.class.getMethod("removeOnModeChangedListener", mOnModeChangedListenerClass);
                method.invoke(mAudioManager, mOnModeChangedListenerProxyInstance);
            }
        } catch (Throwable e) {
            QLog.e(TAG, "remove mode changed listener failed, " + e.getMessage());
        }
    }

    ////////// audio mode based listen //////////////////////////////////////////////////////////
    private boolean mInterrupt = false;
    private boolean mTimerRunning = false;
    /**
     * Used only to log mode changes and as the fallback when getMode throws.
     */
    private int mLastMode = AudioManager.MODE_NORMAL;
    private AudioManager mAudioManager;
    private final long TIMER_INTERVAL = 1000;
    /**
     * Each tick reads the audio mode and sends one interrupt on entering MODE_IN_CALL and one
     * resume on leaving it. It then reschedules itself TIMER_INTERVAL (1000 ms) later. A cleared
     * mTimerRunning or a null listener returns before rescheduling, which ends the polling chain.
     */
    private final Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            final PhoneStatusListener audioStateListener = mAudioStateListener;
            if (!mTimerRunning || audioStateListener == null) return;

            // If getMode throws, the previous mode is reused, so that tick changes nothing.
            int mode = mLastMode;
            try {
                mode = mAudioManager.getMode();
            } catch (Throwable ignored) {
            }

            if (mLastMode != mode) {
                mLastMode = mode;
                QLog.i(TAG, "Audio mode changed. mode=" + mode);
            }

            if (mode == AudioManager.MODE_IN_CALL) {
                if (!mInterrupt) {
                    mInterrupt = true;
                    audioStateListener.onInterruptedByPhoneCall();
                }
            } else if (mInterrupt) {
                mInterrupt = false;
                audioStateListener.onResumedByPhoneCall();
            }

            mMainHandler.postDelayed(mRunnable, TIMER_INTERVAL);
        }
    };

    /**
     * The flag keeps repeated starts from queuing a second polling chain. The first tick runs one
     * interval after start.
     */
    private void startPhoneStateTimer() {
        if (!mTimerRunning) {
            mTimerRunning = true;
            mMainHandler.postDelayed(mRunnable, TIMER_INTERVAL);
            QLog.i(TAG, "startPhoneStateTimer");
        }
    }

    /**
     * Only clears the flag. A tick already posted still runs once, sees the flag and returns
     * without rescheduling.
     */
    private void stopPhoneStateTimer() {
        if (mTimerRunning) {
            QLog.i(TAG, "stoPhoneStateTimer");
            mTimerRunning = false;
        }
    }
}
