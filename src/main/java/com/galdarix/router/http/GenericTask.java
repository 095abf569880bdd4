/*
 * Extends the async wrapper with an integer type and a single finish listener. Subclasses build a
 * TaskResult in doInBackground, and onPostExecute hands it to the listener on the main thread.
 */
package com.galdarix.router.http;

/**
 * A typed task whose result is handed to one ITaskFinishListener on the main thread.
 */
public abstract class GenericTask extends AbsNormalAsyncTask<TaskParams, Object, TaskResult> {

    /**
     * Stays 0 unless the constructor or setType sets it.
     */
    protected int mType;

    private ITaskFinishListener mTaskFinishListener;

    public GenericTask() {
        super();
    }

    public GenericTask(int type) {
        super();
        mType = type;
    }

    public int getType() {
        return mType;
    }

    public void setType(int type) {
        mType = type;
    }

    public void setTaskFinishListener(ITaskFinishListener listener) {
        mTaskFinishListener = listener;
    }

    @Override
    protected void onPostExecute(TaskResult result) {
        // With no listener set, the result is dropped. A later setTaskFinishListener replaces the
        // earlier listener rather than adding a second one.
        if (mTaskFinishListener != null) {
            mTaskFinishListener.onTaskFinished(result);
        }
    }
}
