package com.heytap.msp.push.callback;

/**
 * Stand-in for the HeyTap push SDK's callback that answers when the push service sets an app's notification switch; no member
 * of it is called.
 */
public interface ISetAppNotificationCallBackService {
}
