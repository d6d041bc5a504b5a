/*
 * Single query reporting whether the network is available.
 */
package com.heytap.log;

public interface INetAvailable {
    boolean isNetworkAvailable();
}
