/*
 * Supplies the EventCallback to use for a ProxyRequest or by default, and ships
 * DelegatingEventListener as a ready implementation. EventListenerFactory reaches providers only
 * through getListener, passing null for its default listener rather than calling
 * getDefaultListener, so getListener implementations must handle a null request.
 * DelegatingEventListener routes the six argument-carrying callbacks and onEventDeprecated to
 * EventSupport's static methods with itself as the listener, and leaves the rest empty; because
 * those EventSupport methods have empty bodies, the class has no visible effect.
 */
package com.heytap.mspsdk.event;

import com.heytap.mspsdk.proxy.ProxyRequest;

/**
 * <description>  创建{@link EventCallback}的提供者 </description>
 */
public interface EventListenerProvider {

    /**
     * 按请求获取{@link EventCallback}
     */
    EventCallback getListener(ProxyRequest request);

    /**
     * 默认的{@link EventCallback}
     */
    EventCallback getDefaultListener();

    /**
     * {@link EventCallback}的默认实现
     */
    class DelegatingEventListener implements EventCallback {

        /**
         * Passes itself along with every argument unchanged, nulls included; the other
         * argument-carrying callbacks follow this same pattern, each with its matching
         * EventSupport method.
         */
        @Override
        public void onEventStart(String kitName, String traceId, String ipcType, String module, int methodId) {
            EventSupport.logStart(this, kitName, traceId, ipcType, module, methodId);
        }

        /**
         * The Throwable is handed on, not thrown or logged here, so reporting an error does not
         * interrupt the caller.
         */
        @Override
        public void onEventError(String kitName, String traceId, String ipcType, String module, int methodId, Throwable throwable) {
            EventSupport.logError(this, kitName, traceId, ipcType, module, methodId, throwable);
        }

        @Override
        public void onEventWarning(String kitName, String traceId, String ipcType, String module, int methodId) {
            EventSupport.logWarning(this, kitName, traceId, ipcType, module, methodId);
        }

        @Override
        public void onEventInfo(String kitName, String traceId, String ipcType, String module, int methodId) {
            EventSupport.logInfo(this, kitName, traceId, ipcType, module, methodId);
        }

        @Override
        public void onEventDebug(String kitName, String traceId, String ipcType, String module, int methodId) {
            EventSupport.logDebug(this, kitName, traceId, ipcType, module, methodId);
        }

        @Override
        public void onEventFailure(String kitName, String traceId, String ipcType, String module, int methodId, Throwable throwable) {
            EventSupport.logFailure(this, kitName, traceId, ipcType, module, methodId, throwable);
        }

        /**
         * The argument-free callbacks from here on, apart from onEventDeprecated, are no-ops, so a
         * subclass can override only the events it cares about.
         */
        @Override
        public void onEventSave() {
            // empty
        }

        @Override
        public void onEventRestore() {
            // empty
        }

        @Override
        public void onEventBegin() {
            // empty
        }

        @Override
        public void onEventEnd() {
            // empty
        }

        @Override
        public void onEventClear() {
            // empty
        }

        @Override
        public void onEventRelease() {
            // empty
        }

        @Override
        public void onEventClose() {
            // empty
        }

        @Override
        public void onEventFinish() {
            // empty
        }

        @Override
        public void onEventReset() {
            // empty
        }

        @Override
        public void onEventCancel() {
            // empty
        }

        @Override
        public void onEventDetach() {
            // empty
        }

        @Override
        public void onEventAttach() {
            // empty
        }

        /**
         * Routes to EventSupport.logDeprecated just as CompositeEventListener does, rather than
         * staying empty like its neighbours.
         */
        @Override
        public void onEventDeprecated() {
            EventSupport.logDeprecated(this);
        }

        @Override
        public void onEventFlush() {
            // empty
        }

        @Override
        public void onEventPause() {
            // empty
        }

        @Override
        public void onEventResume() {
            // empty
        }

        @Override
        public void onEventStop() {
            // empty
        }

    }

}
