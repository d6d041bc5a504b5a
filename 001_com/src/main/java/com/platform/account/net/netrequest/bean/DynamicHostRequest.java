package com.platform.account.net.netrequest.bean;

import androidx.annotation.Keep;

/**
 * The body of the account server's dynamic-host request (HostConfigFetcher); the tree shows none of its fields.
 */
@Keep
public class DynamicHostRequest {
}
