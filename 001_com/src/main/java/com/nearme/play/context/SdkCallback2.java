/*
 * Adds byte-count progress reports to the plain result callback.
 */
package com.nearme.play.context;

public interface SdkCallback2<T> extends SdkCallback<T> {
    
    void onProgress(long bytesLoaded, long totalBytes);
}
