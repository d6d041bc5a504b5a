/*
 * Callback that receives four strings in one onResult call.
 */
package com.ixtavio.mobad.model.listener;

public interface IFetchPkgChannelTaskListener {
    void onResult(String first, String second, String third, String fourth);
}
