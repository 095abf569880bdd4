/*
 * Wraps one android.os.AsyncTask and forwards its four lifecycle callbacks to overridable methods
 * of the same names. Subclasses implement doInBackground and may override the others. execute,
 * cancel and isCancelled pass straight through to the inner task, so the wrapper's state is always
 * the inner task's state.
 */
package com.galdarix.router.http;

import android.os.AsyncTask;

/**
 * Runs doInBackground off the main thread through android.os.AsyncTask; onPreExecute runs on the
 * calling thread, onPostExecute (or onCancelled) on the main looper.
 */
public abstract class AbsNormalAsyncTask<Params, Progress, Result> implements ICancelable {

    /**
     * One AsyncTask is created with each wrapper. Android allows an AsyncTask to run only once, so
     * calling execute a second time on the same wrapper throws IllegalStateException.
     */
    private final AsyncTask<Params, Progress, Result> mTask = new AsyncTask<Params, Progress, Result>() {

        @Override
        protected void onPreExecute() {
            AbsNormalAsyncTask.this.onPreExecute();
        }

        @Override
        protected Result doInBackground(Params... params) {
            return AbsNormalAsyncTask.this.doInBackground(params);
        }

        @Override
        protected void onPostExecute(Result result) {
            AbsNormalAsyncTask.this.onPostExecute(result);
        }

        // After a successful cancel, AsyncTask calls onCancelled instead of onPostExecute. A
        // cancelled GenericTask therefore never reaches its finish listener.
        @Override
        protected void onCancelled() {
            AbsNormalAsyncTask.this.onCancelled();
        }
    };

    /**
     * Runs on a worker thread, so it must not touch views. Its return value is what onPostExecute
     * receives on the main thread.
     */
    protected abstract Result doInBackground(Params... params);

    protected void onPreExecute() {
    }

    protected void onPostExecute(Result result) {
    }

    protected void onCancelled() {
    }

    @SuppressWarnings("unchecked")
    public AbsNormalAsyncTask<Params, Progress, Result> execute(Params... params) {
        mTask.execute(params);
        return this;
    }

    @Override
    public boolean isCancelled() {
        return mTask.isCancelled();
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        // With mayInterruptIfRunning true the worker thread is interrupted. With false the task is
        // only marked as cancelled: doInBackground runs to its end and its result is not
        // delivered.
        return mTask.cancel(mayInterruptIfRunning);
    }
}
