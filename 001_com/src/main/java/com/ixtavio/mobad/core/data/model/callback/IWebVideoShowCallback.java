package com.ixtavio.mobad.core.data.model.callback;

import android.os.IInterface;

/**
 * Binder callback handed with an ad's video web page; it is carried through the ad handler data
 * with the page's IWebShowCallback.
 */
public interface IWebVideoShowCallback extends IInterface {
}
