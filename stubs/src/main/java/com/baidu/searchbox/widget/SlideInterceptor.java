// Stand-in for com.baidu.searchbox.widget.SlideInterceptor of Baidu's searchbox host framework (no
// registry serves it): called members only; asked whether a touch may start a slide-back.
package com.baidu.searchbox.widget;

import android.view.MotionEvent;

public interface SlideInterceptor {
    boolean isSlidable(MotionEvent event);
}
