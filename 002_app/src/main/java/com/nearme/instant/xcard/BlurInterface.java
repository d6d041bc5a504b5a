/*
 * Requests a blur for a given view, with a completion flag and extra parameters.
 */
package com.nearme.instant.xcard;

import android.view.View;

import java.util.Map;

public interface BlurInterface {
    boolean requestBlur(View view, boolean completed, Map<String, Object> params);
}
