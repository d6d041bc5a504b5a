package com.nearme;

import android.content.Context;

import com.nearme.common.proguard.annotations.DoNotProGuard;

@DoNotProGuard
public interface IComponent {

    /**
     * Releases whatever the component set up in initial.
     */
    void destroy();

    /**
     * @return unique name of the component
     */
    String getComponentName();

    /**
     * Initial Component with {@link Context} , so we could do initial action
     *
     * @param context Context of Application
     */
    void initial(Context context);

}
