/*
 * Callback that receives work an OCDExecutorService refuses.
 */
package com.oplus.ocd;

public interface OCDRejectedExecutionHandler {

    void rejectedExecution(Runnable r, OCDExecutorService e);

}
