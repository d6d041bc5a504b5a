/*
 * Callback handing back a result value along with a throwable.
 */
package com.nearme.spine;

import androidx.annotation.Keep;

@Keep
public interface SpineListener<T> {

  void onResult(T t, Throwable throwable);
}
