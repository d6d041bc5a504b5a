// Stand-in for com.baidu.pyramid.runtime.service.CachedServiceFetcher of Baidu's Pyramid IoC
// library (no registry serves it): makes its service once through createService and hands the same
// instance to every later fetch.
package com.baidu.pyramid.runtime.service;

public abstract class CachedServiceFetcher<T> {
    private volatile T mService;

    public abstract T createService() throws ServiceNotFoundException;

    public final T getService() throws ServiceNotFoundException {
        if (mService == null) {
            synchronized (this) {
                if (mService == null) {
                    mService = createService();
                }
            }
        }
        return mService;
    }
}
