package app.core;

import com.nearme.IComponent;

/**
 * Hands out components by name and hears each component that has been set up.
 */
public interface AppComponentProvider {
    IComponent getServiceComponent(String name);

    void onComponentInit(IComponent component);
}
