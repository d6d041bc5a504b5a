package app.core;

import android.view.View;

/**
 * Drives a PullRefreshExtension: gives it its view and hears its pulls and state changes.
 */
public interface RefreshController {
    View get();

    void attach(PullRefreshExtension extension);

    void onPull(PullRefreshExtension extension, float offset, float refreshOffset, boolean enablePullUp, boolean enablePullDown);

    void onStateChanged(RefreshTarget who, int oldState, int newState);
}
