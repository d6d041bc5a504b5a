package org.brivirel.render.skeleton;

import android.content.Context;

/** Registered as "skeleton_provider" by AppProviderManager; nothing calls a member of it. */
public class DefaultSkeletonProviderImpl {
    public DefaultSkeletonProviderImpl(Context context) {
    }
}
