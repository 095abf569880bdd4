/*
 * Carries one task's outcome to its listener as three public fields.
 */
package com.galdarix.router.http;

/**
 * What a finished task hands to its ITaskFinishListener: the status code, the task itself and
 * the parsed reply.
 */
public class TaskResult {
    /**
     * The tests see 200, 404 or 401 from the router, and -1 when the router does not answer.
     */
    public int stateCode;
    public GenericTask task;
    public Object retObj;

    public TaskResult(int stateCode, GenericTask task, Object retObj) {
        this.stateCode = stateCode;
        this.task = task;
        this.retObj = retObj;
    }
}
