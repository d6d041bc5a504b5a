package com.platform.usercenter.basic.core.mvvm;

/**
 * State of a request that a page observes.
 */
public enum Status {
    SUCCESS,
    ERROR,
    LOADING,
    CANCELED
}
