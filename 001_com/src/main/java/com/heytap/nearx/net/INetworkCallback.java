package com.heytap.nearx.net;

/**
 * Tells the libraries whether the app allows network use now.
 */
public interface INetworkCallback {

    INetworkCallback DEFAULT = new INetworkCallback() {
        @Override
        public boolean isNetworkAvailable() {
            return true;
        }
    };

    boolean isNetworkAvailable();
}
