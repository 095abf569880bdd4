/*
 * Gets called with the task's result once a task finishes.
 */
package com.galdarix.router.http;

public interface ITaskFinishListener {

    public void onTaskFinished(TaskResult result);
}
