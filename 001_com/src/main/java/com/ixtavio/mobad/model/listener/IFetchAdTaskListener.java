/*
 * Callback that receives a result code, a message, ad data and extra arguments.
 */
package com.ixtavio.mobad.model.listener;

import com.ixtavio.mobad.core.data.model.data.AdData;

public interface IFetchAdTaskListener {
    void onResult(int code, String msg, AdData adData, Object... args);
}
