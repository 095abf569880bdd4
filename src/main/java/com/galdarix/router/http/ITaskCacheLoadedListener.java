/*
 * Gets called with cached data when a task's cache is loaded.
 */
package com.galdarix.router.http;

public interface ITaskCacheLoadedListener {

    public void onTaskCacheLoaded(Object cacheData);
}
