package app.core.common;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The hooks the init jobs of this process register when the application is created, such as the
 * Alipay dispatcher of AppOnQuickProcess.
 */
public final class HookRegistry {
    private static final List<Object> HOOKS = new CopyOnWriteArrayList<>();

    private HookRegistry() {
    }

    public static void register(Object hook) {
        HOOKS.add(hook);
    }
}
