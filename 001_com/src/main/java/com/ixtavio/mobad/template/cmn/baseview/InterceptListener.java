package com.ixtavio.mobad.template.cmn.baseview;

import android.view.View;

/**
 * Told when a template view meets a touch event that it takes for a simulated (mock) one.
 */
public interface InterceptListener {

    void onMockEventIntercepted(View view, int clickMockType, boolean disAllowClick);
}
