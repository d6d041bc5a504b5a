// Stand-in for com.baidu.webkit.engine.update.KernelUpdateProxy of Baidu's T7 (Zeus) webkit SDK (no
// registry serves it): called members only. Kernel updates come from Baidu's update server, which
// this build has no address for, so startUpdate finds no update and tells no listener.
package com.baidu.webkit.engine.update;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class KernelUpdateProxy {
    private static final KernelUpdateProxy INSTANCE = new KernelUpdateProxy();

    private final List<IKernelUpdateListener> listeners = new CopyOnWriteArrayList<>();

    public static KernelUpdateProxy getInstance() {
        return INSTANCE;
    }

    public void addKernelUpdateListener(IKernelUpdateListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void startUpdate() {
    }
}
