/*
 * Declares a task that can be asked whether it is cancelled, or cancelled.
 */
package com.galdarix.router.http;

public interface ICancelable {

    public boolean isCancelled();

    public boolean cancel(boolean mayInterruptIfRunning);
}
