/*
 * Declares the callbacks a running call reports through: six carry kitName, traceId, ipcType,
 * module and methodId, with onEventError and onEventFailure adding a Throwable, while the other
 * seventeen take no arguments.
 */
package com.heytap.mspsdk.event;

/**
 * <description>  执行过程中的回调接口 </description>
 */
@SuppressWarnings("unused")
public interface EventCallback {

    void onEventStart(String kitName, String traceId, String ipcType, String module, int methodId);

    void onEventError(String kitName, String traceId, String ipcType, String module, int methodId, Throwable throwable);

    void onEventWarning(String kitName, String traceId, String ipcType, String module, int methodId);

    void onEventInfo(String kitName, String traceId, String ipcType, String module, int methodId);

    void onEventDebug(String kitName, String traceId, String ipcType, String module, int methodId);

    void onEventFailure(String kitName, String traceId, String ipcType, String module, int methodId, Throwable throwable);

    void onEventSave();

    @Deprecated
    void onEventRestore();

    void onEventBegin();

    void onEventEnd();

    @Deprecated
    void onEventClear();

    @Deprecated
    void onEventRelease();

    @Deprecated
    void onEventClose();

    void onEventFinish();

    void onEventReset();

    void onEventCancel();

    void onEventDetach();

    void onEventAttach();

    @Deprecated
    void onEventDeprecated();

    void onEventFlush();

    void onEventPause();

    void onEventResume();

    void onEventStop();
}
