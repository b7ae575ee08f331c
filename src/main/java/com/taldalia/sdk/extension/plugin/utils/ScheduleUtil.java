/*
 * Repeats a caller's Runnable either on a java.util.Timer background thread or on a Handler's
 * thread. A Timer job starts at once and repeats every interval until stopTimmerJob cancels the
 * Timer. A Handler job is posted at once and re-posts itself after each run until stopHandlerJob
 * removes it. Handler jobs need the constructor that takes a Handler, because the other
 * constructor leaves mHandler null.
 */
package com.taldalia.sdk.extension.plugin.utils;

import android.os.Handler;

import java.util.Timer;
import java.util.TimerTask;

public class ScheduleUtil {

    private static final String TAG = "ScheduleUtil";
    private TimerTask mTimerTask;   //定时器任务
    private Timer mTimer;   //定时器
    private Runnable clientRunnable;  //客户端任务线程
    private Handler mHandler;
    private Runnable delayRunable;  //延迟任务线程


    public ScheduleUtil(Runnable clientRunnable) {
        super();
        this.clientRunnable = clientRunnable;
    }

    public ScheduleUtil(Handler handler, Runnable clientRunnable) {
        super();
        mHandler = handler;
        this.clientRunnable = clientRunnable;
    }


    /**
     * 启动定时任务
     */
    public void startTimmerJob(final long scheduleInterval) {
        if (mTimer == null) {
            mTimer = new Timer();
        }

        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                clientRunnable.run();
            }
        };

        // The first run is immediate, and each later run is scheduled one interval after the
        // actual start of the previous run. The interval must be positive, or Timer throws
        // IllegalArgumentException. Calling this again before stopTimmerJob adds a second task to
        // the same Timer, so the runnable then runs on both schedules.
        mTimer.schedule(mTimerTask, 0, scheduleInterval);

    }

    /**
     * 停止定时任务
     */
    public void stopTimmerJob() {
        if (mTimer != null) {
            mTimer.cancel();
            // 已取消的Timer不能再调度，下次启动时重新创建
            mTimer = null;
        }
    }

    /**
     * 启动延迟任务
     */
    public void startHandlerJob(final long scheduleInterval) {
        // A job already running is stopped first, since only the newest runnable can be removed.
        if (delayRunable != null) {
            stopHandlerJob();
        }
        delayRunable = new Runnable() {
            @Override
            public void run() {
                clientRunnable.run();
                // Re-posting after the run measures the gap from the end of each run, so runs
                // never overlap on the handler thread.
                mHandler.postDelayed(this, scheduleInterval);
            }
        };

        mHandler.post(delayRunable);
    }

    /**
     * 停止延迟任务
     */
    public void stopHandlerJob() {
        // Removes pending posts of the current delayRunable from the handler's queue.
        mHandler.removeCallbacks(delayRunable);
    }


}
