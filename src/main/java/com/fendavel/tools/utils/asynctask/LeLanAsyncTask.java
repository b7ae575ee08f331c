package com.fendavel.tools.utils.asynctask;

import android.os.AsyncTask;

/**
 * AsyncTask whose steps delegate to the callbacks set through Builder.
 */
public class LeLanAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result>
        implements IPublishProgress<Progress> {

    private IDoInBackground<Params, Progress, Result> mDoInBackground;
    private IPostExecute<Result> mPostExecute;

    @Override
    protected Result doInBackground(Params... params) {
        return mDoInBackground == null ? null : mDoInBackground.doInBackground(this, params);
    }

    @Override
    protected void onPostExecute(Result result) {
        if (mPostExecute != null) {
            mPostExecute.onPostExecute(result);
        }
    }

    @Override
    public void showProgress(Progress[] values) {
        publishProgress(values);
    }

    public static <Params, Progress, Result> Builder<Params, Progress, Result> newBuilder() {
        return new Builder<>();
    }

    public static class Builder<Params, Progress, Result> {
        private final LeLanAsyncTask<Params, Progress, Result> mAsyncTask = new LeLanAsyncTask<>();

        public Builder<Params, Progress, Result> setDoInBackground(IDoInBackground<Params, Progress, Result> doInBackground) {
            mAsyncTask.mDoInBackground = doInBackground;
            return this;
        }

        public Builder<Params, Progress, Result> setPostExecute(IPostExecute<Result> postExecute) {
            mAsyncTask.mPostExecute = postExecute;
            return this;
        }

        @SafeVarargs
        public final AsyncTask<Params, Progress, Result> start(Params... params) {
            return mAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
        }
    }
}
