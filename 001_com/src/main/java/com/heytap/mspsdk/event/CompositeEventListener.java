/*
 * Fans each EventCallback call out to a list of inner callbacks in list order, so several
 * listeners can stand in for one. Each forwarding method wraps every inner call in its own
 * try/catch on Throwable and passes anything thrown to handleError, which logs it through MspLog
 * and lets the loop move on to the next listener. onEventDeprecated alone forwards nothing and
 * only calls the empty EventSupport.logDeprecated. No state is kept besides the listener list.
 */
package com.heytap.mspsdk.event;

import com.heytap.mspsdk.log.MspLog;

import java.util.Arrays;
import java.util.List;

/**
 * <description>  {@link EventCallback}的复合实现 </description>
 */
public class CompositeEventListener implements EventCallback {

    /**
     * Final only as a reference: the list can still be changed through this field or by the code
     * that passed it in, and dispatch iterates it without any locking.
     */
    public final List<EventCallback> listeners;

    /**
     * Arrays.asList wraps the varargs array without copying, giving a fixed-size list whose add or
     * remove throws UnsupportedOperationException; with no arguments the list is empty and every
     * dispatch does nothing.
     */
    public CompositeEventListener(EventCallback... innerListeners) {
        this.listeners = Arrays.asList(innerListeners);
    }

    /**
     * Keeps the caller's list itself, not a copy, so later changes to it change who receives
     * events; a null list is accepted here but makes the first dispatch throw NullPointerException
     * from the loop, outside any try.
     */
    public CompositeEventListener(List<EventCallback> innerListeners) {
        this.listeners = innerListeners;
    }

    @Override
    public void onEventStart(String kitName, String traceId, String ipcType, String module, int methodId) {
        // The loop header is outside the try, so an error from iteration itself, such as a
        // ConcurrentModificationException after a listener edits the list mid-loop, reaches the
        // caller instead of handleError.
        for (EventCallback l : listeners) {
            // Catching per listener means that with three listeners where the second throws, the
            // first and third still receive the call and one error is logged; a null element fails
            // the same way, as a logged NullPointerException.
            try {
                l.onEventStart(kitName, traceId, ipcType, module, methodId);
            } catch (Throwable e) {
                handleError(e);
            }
        }
    }

    @Override
    public void onEventError(String kitName, String traceId, String ipcType, String module, int methodId, Throwable throwable) {
        for (EventCallback l : listeners) {
            try {
                // The reported throwable goes unchanged to every listener; anything a listener
                // throws while handling it is logged separately and does not replace it.
                l.onEventError(kitName, traceId, ipcType, module, methodId, throwable);
            } catch (Throwable e) {
                handleError(e);
            }
        }
    }

    @Override
    public void onEventWarning(String kitName, String traceId, String ipcType, String module, int methodId) {
        for (EventCallback l : listeners) {
            try {
                l.onEventWarning(kitName, traceId, ipcType, module, methodId);
            } catch (Throwable e) {
                handleError(e);
            }
        }
    }

    @Override
    public void onEventInfo(String kitName, String traceId, String ipcType, String module, int methodId) {
        for (EventCallback l : listeners) {
            try {
                l.onEventInfo(kitName, traceId, ipcType, module, methodId);
            } catch (Throwable e) {
                handleError(e);
            }
        }
    }

    @Override
    public void onEventDebug(String kitName, String traceId, String ipcType, String module, int methodId) {
        for (EventCallback l : listeners) {
            try {
                l.onEventDebug(kitName, traceId, ipcType, module, methodId);
            } catch (Throwable e) {
                handleError(e);
            }
        }
    }

    @Override
    public void onEventFailure(String kitName, String traceId, String ipcType, String module, int methodId, Throwable throwable) {
        for (EventCallback l : listeners) {
            try {
                l.onEventFailure(kitName, traceId, ipcType, module, methodId, throwable);
            } catch (Throwable e) {
                handleError(e);
            }
        }
    }

    @Override
    public void onEventSave() {
        for (EventCallback l : listeners) {
            try {
                l.onEventSave();
            } catch (Throwable e) {
                handleError(e);
            }
        }
    }

    @Override
    public void onEventRestore() {
        for (EventCallback l : listeners) {
            try {
                l.onEventRestore();
            } catch (Throwable e) {
                handleError(e);
            }
        }
    }

    @Override
    public void onEventBegin() {
        for (EventCallback l : listeners) {
            try {
                l.onEventBegin();
            } catch (Throwable e) {
                handleError(e);
            }
        }
    }

    @Override
    public void onEventEnd() {
        for (EventCallback l : listeners) {
            try {
                l.onEventEnd();
            } catch (Throwable e) {
                handleError(e);
            }
        }
    }

    @Override
    public void onEventClear() {
        for (EventCallback l : listeners) {
            try {
                l.onEventClear();
            } catch (Throwable e) {
                handleError(e);
            }
        }
    }

    @Override
    public void onEventRelease() {
        for (EventCallback l : listeners) {
            try {
                l.onEventRelease();
            } catch (Throwable e) {
                handleError(e);
            }
        }
    }

    @Override
    public void onEventClose() {
        for (EventCallback l : listeners) {
            try {
                l.onEventClose();
            } catch (Throwable e) {
                handleError(e);
            }
        }
    }

    @Override
    public void onEventFinish() {
        for (EventCallback l : listeners) {
            try {
                l.onEventFinish();
            } catch (Throwable e) {
                handleError(e);
            }
        }
    }

    @Override
    public void onEventReset() {
        for (EventCallback l : listeners) {
            try {
                l.onEventReset();
            } catch (Throwable e) {
                handleError(e);
            }
        }
    }

    @Override
    public void onEventCancel() {
        for (EventCallback l : listeners) {
            try {
                l.onEventCancel();
            } catch (Throwable e) {
                handleError(e);
            }
        }
    }

    @Override
    public void onEventDetach() {
        for (EventCallback l : listeners) {
            try {
                l.onEventDetach();
            } catch (Throwable e) {
                handleError(e);
            }
        }
    }

    @Override
    public void onEventAttach() {
        for (EventCallback l : listeners) {
            try {
                l.onEventAttach();
            } catch (Throwable e) {
                handleError(e);
            }
        }
    }

    /**
     * Unlike every other method here, this does not loop over the listeners, so none of them
     * receive onEventDeprecated, and since EventSupport.logDeprecated has an empty body the call
     * has no effect.
     */
    @Override
    public void onEventDeprecated() {
        EventSupport.logDeprecated(this);
    }

    @Override
    public void onEventFlush() {
        for (EventCallback l : listeners) {
            try {
                l.onEventFlush();
            } catch (Throwable e) {
                handleError(e);
            }
        }
    }

    @Override
    public void onEventPause() {
        for (EventCallback l : listeners) {
            try {
                l.onEventPause();
            } catch (Throwable e) {
                handleError(e);
            }
        }
    }

    @Override
    public void onEventResume() {
        for (EventCallback l : listeners) {
            try {
                l.onEventResume();
            } catch (Throwable e) {
                handleError(e);
            }
        }
    }

    @Override
    public void onEventStop() {
        for (EventCallback l : listeners) {
            try {
                l.onEventStop();
            } catch (Throwable e) {
                handleError(e);
            }
        }
    }

    /**
     * Receives everything the dispatch loops catch, Errors included since they catch Throwable,
     * and only logs it, so nothing thrown by a listener call reaches the caller of the composite;
     * being final, subclasses cannot change this.
     */
    public final void handleError(Throwable error) {
        MspLog.e(error);
    }

}
