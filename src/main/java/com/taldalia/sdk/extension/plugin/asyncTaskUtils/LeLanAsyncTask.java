/*
 * Wraps AsyncTask so that each lifecycle step is supplied as a separate callback through a
 * Builder. The Builder creates the task up front, its setters write the callbacks straight into
 * it, and start runs it on AsyncTask's shared thread pool. If that pool rejects the work, it goes
 * to a private four-thread pool instead. doInBackground passes the task itself to the background
 * callback, which can call showProgress; this goes through publishProgress to onProgressUpdate on
 * the main thread. onPostExecute delivers the result only while the optional view-active check
 * passes.
 */
package com.taldalia.sdk.extension.plugin.asyncTaskUtils;

import android.os.AsyncTask;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;

public class LeLanAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> implements IPublishProgress<Progress> {

    /**
     * Created once when the class loads and shared by every task.
     */
    private static final Executor FALLBACK_EXECUTOR = createFallbackExecutor();

    private static Executor createFallbackExecutor() {
        final int CORE_POOL_SIZE = 4;
        final int MAX_POOL_SIZE = 4;
        // Core and maximum sizes are equal and the queue below is unbounded, so the pool never
        // exceeds 4 threads. A fifth concurrent task waits in the queue rather than being
        // rejected.
        final int KEEP_ALIVE_SECONDS = 30;

        // Shared by all threads this factory makes, so each name is unique.
        final AtomicInteger threadId = new AtomicInteger(1);
        ThreadFactory threadFactory = new ThreadFactory() {
            @Override
            public Thread newThread(Runnable runnable) {
                // Names run TaldaLiaLeLanAsyncTask-1, -2, and so on.
                Thread thread = new Thread(runnable, "TaldaLiaLeLanAsyncTask-" + threadId.getAndIncrement());
                thread.setPriority(Thread.NORM_PRIORITY);
                return thread;
            }
        };
        ThreadPoolExecutor fallbackExecutor = new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE, KEEP_ALIVE_SECONDS, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(),
                threadFactory);
        // Core threads also exit after 30 idle seconds, so an idle pool holds no threads.
        fallbackExecutor.allowCoreThreadTimeOut(true);
        return fallbackExecutor;
    }

    private IPreExecute mPreExecute;
    private IIsViewActive mViewActive;
    private IProgressUpdate mProgressUpdate;
    private IDoInBackground<Params, Progress, Result> mDoInBackground;
    private IPostExecute<Result> mPostExecute;

    /**
     * Private, so instances come only from the Builder.
     */
    private LeLanAsyncTask() {
        super();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Runs on the main thread before the background work starts; an unset callback is skipped.
        if (mPreExecute != null) {
            mPreExecute.onPreExecute();
        }
    }

    @Override
    @SafeVarargs
    protected final void onProgressUpdate(Progress... values) {
        super.onProgressUpdate(values);
        // The raw IProgressUpdate receives the values array unchanged.
        if (mProgressUpdate != null) {
            mProgressUpdate.onProgressUpdate(values);
        }
    }

    @Override
    public Result doInBackground(Params... params) {
        // Without a doInBackground callback the result is null. The task itself is passed in so
        // the callback can publish progress through showProgress. An empty start() from a raw
        // builder gives an Object[] that a typed callback cannot take, so none is passed then.
        return mDoInBackground == null ? null : mDoInBackground.doInBackground(this, params.length == 0 ? null : params);
    }

    @Override
    protected void onPostExecute(Result result) {
        super.onPostExecute(result);
        if (mPostExecute == null) {
            return;
        }
        // A null active-check counts as active. If the check returns false, the result is dropped
        // without notice.
        if (mViewActive == null || mViewActive.isViewActive()) {
            try {
                mPostExecute.onPostExecute(result);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @SafeVarargs
    public final AsyncTask<Params, Progress, Result> start(Params... params) {
        // Runs in parallel on the shared pool and falls back on rejection. The fallback is taken
        // inside the one executeOnExecutor call, which has marked the task running already. As
        // with any AsyncTask, a second start on the same instance throws IllegalStateException.
        return super.executeOnExecutor(runnable -> {
            try {
                AsyncTask.THREAD_POOL_EXECUTOR.execute(runnable);
            } catch (RejectedExecutionException e) {
                FALLBACK_EXECUTOR.execute(runnable);
            }
        }, params);
    }

    @Override
    public void showProgress(Progress[] values) {
        // Called from the background callback; AsyncTask delivers these values to onProgressUpdate
        // on the main thread.
        publishProgress(values);
    }

    /**
     * Returns a raw Builder, so the type arguments come from where the result is assigned.
     */
    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder<Params, Progress, Result> {

        /**
         * Each Builder owns exactly one task, and the setters change that task's fields directly.
         */
        private final LeLanAsyncTask<Params, Progress, Result> mAsyncTask;

        public Builder() {
            mAsyncTask = new LeLanAsyncTask<>();
        }

        public Builder<Params, Progress, Result> setPreExecute(IPreExecute preExecute) {
            mAsyncTask.mPreExecute = preExecute;
            return this;
        }

        public Builder<Params, Progress, Result> setProgressUpdate(IProgressUpdate<Progress> progressUpdate) {
            mAsyncTask.mProgressUpdate = progressUpdate;
            return this;
        }

        public Builder<Params, Progress, Result> setDoInBackground(IDoInBackground<Params, Progress, Result> doInBackground) {
            mAsyncTask.mDoInBackground = doInBackground;
            return this;
        }

        public Builder<Params, Progress, Result> setViewActive(IIsViewActive viewActive) {
            mAsyncTask.mViewActive = viewActive;
            return this;
        }

        public Builder<Params, Progress, Result> setPostExecute(IPostExecute<Result> postExecute) {
            mAsyncTask.mPostExecute = postExecute;
            return this;
        }

        @SafeVarargs
        public final AsyncTask<Params, Progress, Result> start(Params... params) {
            // Delegates to the task's own start, with the same fallback and single-start rule.
            return mAsyncTask.start(params);
        }
    }

}
