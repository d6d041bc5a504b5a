/*
 * Provides the static methods that DelegatingEventListener and
 * CompositeEventListener.onEventDeprecated call into; every method has an empty body and ignores
 * its arguments, so calls with any values, null included, return at once with no effect.
 */
package com.heytap.mspsdk.event;

/**
 * <description> 事件回调的默认空实现 </description>
 */
@SuppressWarnings("unused")
public final class EventSupport {

    /**
     * The Throwable is accepted but neither thrown, logged nor stored.
     */
    public static void logError(EventCallback listener , String kitName , String traceId , String ipcType , String module , int methodId ,
            Throwable throwable) {
    }

    public static void logInfo(EventCallback listener , String kitName , String traceId , String ipcType , String module , int methodId) {
    }

    public static void logDebug(EventCallback listener , String kitName , String traceId , String ipcType , String module , int methodId) {
    }

    public static void logWarning(EventCallback listener , String kitName , String traceId , String ipcType , String module , int methodId) {
    }

    public static void logFailure(EventCallback listener , String kitName , String traceId , String ipcType , String module , int methodId ,
            Throwable throwable) {
    }

    public static void logStart(EventCallback listener , String kitName , String traceId , String ipcType , String module , int methodId) {
    }

    @Deprecated
    public static void logDeprecated(EventCallback listener) {
    }

}
