package com.heytap.msp.mobad.api;

/**
 * The host's say over what the SDK may collect; handed to the SDK at init as it is.
 */
public class MobCustomController {
}
