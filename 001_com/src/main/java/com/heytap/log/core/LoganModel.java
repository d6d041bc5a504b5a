package com.heytap.log.core;

/**
 * Work model of the log writer; a flush that was asked for with a listener reports through it once
 * everything queued before it is written.
 */
public class LoganModel {

    public interface OnActionCompleteListener {
        void onComplete();
    }
}
