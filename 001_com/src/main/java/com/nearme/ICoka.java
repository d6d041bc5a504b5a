package com.nearme;

import com.nearme.common.proguard.annotations.DoNotProGuard;
import com.nearme.scheduler.ISchedulers;

@DoNotProGuard
public interface ICoka  {

    /**
     * Returns the component registered under "scheduler".
     */
    ISchedulers getSchedulers();
    /**
     * with name get Component instance ,if name is unregister type will return null
     *
     * @param name component name
     * @return Component Object
     */
    IComponent getServiceComponent(String name);

}
