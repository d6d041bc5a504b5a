package com.platform.oms.ui;

/**
 * A fragment that handles the back key itself; true when it did.
 */
public interface IFragmentBackHandler {
    boolean onBackPressed();
}
