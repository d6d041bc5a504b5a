/*
 * Negative status codes for the dispatch framework: dispatch failures run from -100 to -108 and
 * semaphore wait timeouts are -50 and -51. The private constructor blocks instantiation.
 */
package com.oplus.ocd;

public class ErrorNum {

    public static final int GET_DISPATCH_OBJ_ERROR = -100;
    public static final int CONCURRENT_TYPE_ERROR = -101;
    public static final int DISPATCH_ASYNC_MAIN_ERROR = -104;
    public static final int DISPATCH_OBJ_QOS_ERROR = -105;
    public static final int QUEUE_CONCURRENCY_ERROR = -106;
    public static final int DISPATCH_DEPENDENCE_TASK_ERROR = -107;
    public static final int DISPATCH_SOURCE_QUEUE_NULL_ERROR = -108;


    public static final int SEMA_WAIT_TIMEOUT = -50;
    public static final int SEMA_WAIT_AGAIN_TIMEOUT = -51;

    private ErrorNum() {}
}
