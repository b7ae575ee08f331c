/*
 * Collects formatted log lines in memory, stores them in a database in the background, and on
 * request writes them to a file and uploads it. writeLog puts lines on logQueue; LogQueueHandler
 * moves them in batches of DB_TASK_SIZE into logDBQueue, and LogDBHandler stores each batch
 * through LogLineDBDao. Both handlers run on exec and start when the singleton is built at class
 * load. uploadLog stops collection, calls flush to store what is left, then writeFileAndUpload
 * dumps pack info and stored lines to a file and hands it to UploadProxy.UploadTask. The status
 * flag and both queues are shared by all these threads.
 */
package com.taldalia.sdk.log.utils;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.taldalia.sdk.log.LogUtils;
import com.taldalia.sdk.log.db.LogLineDBDao;
import com.taldalia.sdk.log.listener.ResultListener;
import com.taldalia.sdk.log.net.UploadProxy;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;

import org.json.JSONException;
import org.json.JSONObject;

public class WriteLogHelper {
    private static final String TAG = String.format("GameSdk_%s", "WriteLogHelper");

    /**
     * Each line reads "<MM-dd HH:mm:ss.SSS> <level> <tag>: <content>", built with LOG_FORMAT.
     */
    private static final SimpleDateFormat LOG_SDF = new SimpleDateFormat("MM-dd HH:mm:ss.SSS", Locale.US);
    private static final String LOG_FORMAT = "%s %s %s: %s";
    private static final int STATUS_COLLECTING = 0;
    /**
     * status starts at STATUS_COLLECTING; in this class only uploadLog changes it, to STATUS_STOP,
     * after which writeLog drops every line.
     */
    private static final int STATUS_STOP = -1;

    public static class LogDBQueue extends LinkedBlockingQueue<String[]> {
    }

    public static class LogQueue extends LinkedBlockingQueue<String> {
    }

    /**
     * Eager singleton: loading the class builds it and starts both handler threads.
     */
    public static final WriteLogHelper helper = new WriteLogHelper();

    public static WriteLogHelper getInstance() {
        return helper;
    }

    private static int status = STATUS_COLLECTING;
    private final ExecutorService exec;
    public final LogQueue logQueue;
    private final LogDBQueue logDBQueue;

    /**
     * A batch moves only when more than this many lines wait: with 25 queued it moves 10 (15
     * left), then 10 (5 left), then waits until a new line pushes the count past 10 or flush
     * drains the rest.
     */
    private static final int DB_TASK_SIZE = 10;

    private WriteLogHelper() {
        logQueue = new LogQueue();
        logDBQueue = new LogDBQueue();
        exec = Executors.newCachedThreadPool();
        exec.execute(new LogQueueHandler(logQueue, logDBQueue));
        exec.execute(new LogDBHandler(logDBQueue));
    }

    public void writeLog(String level, String tag, String content) {
        if (status == STATUS_STOP) {
            return;
        }

        Date now = new Date();
        String logStr;
        // Lines come from any thread, and SimpleDateFormat is not thread-safe.
        synchronized (LOG_SDF) {
            logStr = String.format(LOG_FORMAT,
                    LOG_SDF.format(now),
                    level,
                    tag,
                    content);
        }
        try {
            // put on this unbounded queue returns at once; the line is lost only if the thread is
            // interrupted.
            WriteLogHelper.getInstance().logQueue.put(logStr);
        } catch (InterruptedException e) {
            Log.e(TAG, "writeLog error: " + e.getMessage());
        }
    }

    // 上传日志
    public void uploadLog(final Activity act) {
        // Set before flushing so writeLog drops new lines and the snapshot flush takes of logQueue
        // is the last one.
        status = STATUS_STOP;
        DialogHelper.getInstance().showProgressDialog(act);
        //执行刷盘以保证数据的完整性和时序性
        WriteLogHelper.getInstance().flush(new ResultListener() {
            @Override
            public void onResult(int errorCode, String msg, Object data) {
                // Runs on flush's thread; flush always reports SUCCESS, so the file is written and
                // uploaded even if flushing was interrupted.
                writeFileAndUpload(new ResultListener() {
                    @Override
                    public void onResult(int errorCode, String msg, Object data) {
                        Log.e(TAG, "uploadLog finished: " + msg);
                        // The final listener may run on the flush thread for early failures or on
                        // the main thread from UploadTask, so the toast and dialog go through
                        // runOnUiThread.
                        act.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(act, msg, Toast.LENGTH_SHORT).show();
                                DialogHelper.getInstance().cancelProgressDialog();
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Waits until the batches already moved are stored, drains what logQueue holds right now
     * straight into the database, then shuts the executor down. The listener always receives
     * SUCCESS, even after an interrupt.
     */
    private void flush(ResultListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // LogQueueHandler moves a batch only while holding logQueue, so none is half
                    // taken here, and the batches it moved before are stored first.
                    synchronized (logQueue) {
                        while (!logDBQueue.isEmpty()) {
                            Thread.sleep(50);
                        }
                        // Lines put after this snapshot stay in logQueue and are not stored.
                        int safeSZ = logQueue.size();
                        if (safeSZ > 0) {
                            String[] list = new String[safeSZ];
                            for (int i = 0; i < safeSZ; i++) {
                                list[i] = logQueue.take();
                            }
                            LogLineDBDao.getInstance().insert(list);
                        }
                    }
                    WriteLogHelper.getInstance().exec.shutdown();
                } catch (InterruptedException e) {
                    Log.e(TAG, e.getMessage());
                }
                listener.onResult(ResultListener.SUCCESS, "", null);
            }
        }).start();
    }

    private void writeFileAndUpload(final ResultListener listener) {
        // A local format instance used by one thread. File names look like
        // yyyyMMdd_HH.mm.ss-<sdk_app_id>.log, with an empty id when pack info fails to parse.
        final SimpleDateFormat fileSDF = new SimpleDateFormat("yyyyMMdd_HH.mm.ss", Locale.US);
        // When external storage is not mounted the prefix is "", which gives the absolute path
        // /GameSdk/log.
        String temp = SystemUtils.getExternalStorageDirectory()+"/GameSdk/log";
        String appId;
        try {
            JSONObject packObj = new JSONObject(LogUtils.getInstance().getPackInfoJson());
            appId = packObj.optString("sdk_app_id");
        } catch (JSONException e) {
            e.printStackTrace();
            appId = "";
        }
        String fileName = String.format("%s-%s.log", fileSDF.format(new Date()), appId);
        File fileDir = new File(temp);
        temp += "/" + fileName;
        String fileLogPath = temp;
        // mkdirs runs only when the path is missing or is not a directory; if it fails the upload
        // ends with FAILED.
        if (!(fileDir.exists() && fileDir.isDirectory())) {
            if (!fileDir.mkdirs()) { // 不存在目录就直接创建
                listener.onResult(ResultListener.FAILED, "创建目录失败: " + fileDir, null);
                return;
            }
        }
        File fileLog = new File(fileLogPath);
        try {
            // Opened in append mode, so two uploads named in the same second write into one file.
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(fileLog, true),
                    StandardCharsets.UTF_8));
            // write pack_info.json
            writer.write(LogUtils.getInstance().getPackInfoJson());
            writer.newLine();
            writer.flush();
            // write logcat
            LogLineDBDao.getInstance().writeLogStream(writer);
        } catch (IOException e) {
            // A write error reports FAILED and no upload starts.
            listener.onResult(ResultListener.FAILED, "日志文件写入失败: " + e.getMessage(), null);
            return;
        }

        // The task runs on the shared AsyncTask pool with the path as its only argument; its
        // listener runs on the main thread.
        new UploadProxy.UploadTask(new ResultListener() {
            @Override
            public void onResult(int errorCode, String msg, Object data) {
                if (errorCode == ResultListener.SUCCESS) {
                    LogUtils.getInstance().setAlreadyUpload(true);
                    listener.onResult(ResultListener.SUCCESS, msg, null);
                    // The local file is removed only after a successful upload; after a failure it
                    // stays in the log directory.
                    FileUtils.deleteFile(fileLogPath);
                } else {
                    listener.onResult(ResultListener.FAILED, msg, null);
                }
            }
        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, fileLogPath);
    }

    /**
     * Inserts the batch at the head of the queue and only then removes it, so an empty queue means
     * every batch is stored. Ends when the thread is interrupted.
     */
    static class LogDBHandler implements Runnable {
        private final LogDBQueue logDBQueue;

        public LogDBHandler(LogDBQueue logDBQueue) {
            this.logDBQueue = logDBQueue;
        }

        @Override
        public void run() {
            try {
                while (!Thread.interrupted()) {
                    String[] task = logDBQueue.peek();
                    if (task == null) {
                        // When no batch waits, the loop polls every 50 ms.
                        Thread.sleep(50);
                        continue;
                    }
                    // 执行持久化操作
                    LogLineDBDao.getInstance().insert(task);
                    logDBQueue.remove();
                }
            } catch (InterruptedException e) {
                Log.d(TAG, e.getMessage());
            }
        }
    }

    static class LogQueueHandler implements Runnable {
        private final LogQueue logQueue;
        private final LogDBQueue logDBQueue;

        public LogQueueHandler(LogQueue logQueue, LogDBQueue logDBQueue) {
            this.logQueue = logQueue;
            this.logDBQueue = logDBQueue;
        }

        @Override
        public void run() {
            try {
                while (!Thread.interrupted()) {
                    // flush drains under the same lock; wait() lets it go while idle.
                    synchronized (logQueue) {
                        int safeSZ = logQueue.size();
                        if (safeSZ > DB_TASK_SIZE) { // 控制任务长度
                            // take() cannot block here: size was checked under the lock, and in
                            // this class the only other taker, flush, needs the same lock.
                            String[] task = new String[DB_TASK_SIZE];
                            for (int i = 0; i < DB_TASK_SIZE; i++) {
                                task[i] = logQueue.take();
                            }
                            // 到达给定大小就提交一次任务
                            logDBQueue.put(task);
                        } else {
                            // Nothing here calls notify, so the 50 ms timeout is what makes the
                            // loop check the size again.
                            logQueue.wait(50);
                        }
                    }
                }
            } catch (InterruptedException e) {
                Log.d(TAG, e.getMessage());
            }
        }
    }
}
