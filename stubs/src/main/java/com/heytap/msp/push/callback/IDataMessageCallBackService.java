package com.heytap.msp.push.callback;

/**
 * Stand-in for the HeyTap push SDK's callback that a data (pass-through) message is handed to; no member of it is
 * called, and no push service is reachable here, so none comes.
 */
public interface IDataMessageCallBackService {
}
