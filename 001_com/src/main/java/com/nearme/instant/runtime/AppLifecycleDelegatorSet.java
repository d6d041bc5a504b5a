/*
 * Contract for supplying app lifecycle delegators for a given base context and application.
 */
package com.nearme.instant.runtime;

import android.app.Application;
import android.content.Context;

import java.util.List;

public interface AppLifecycleDelegatorSet {
    List<AppLifecycleDelegator> getDelegators(Context base, Application app);
}
