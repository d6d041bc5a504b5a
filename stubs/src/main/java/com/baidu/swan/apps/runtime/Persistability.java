// Stand-in for com.baidu.swan.apps.runtime.Persistability of Baidu's swan (smart program) runtime (no registry serves it):
// called members only. What an app's store offers: whether it has room, its switch,\n// its folder, its key-value references and its database.
package com.baidu.swan.apps.runtime;

import java.io.File;

public interface Persistability<R, D> {
    boolean available();

    boolean enable();

    void disable();

    boolean enabled();

    File getStorageDir();

    R getReferences();

    D getDataBase();
}
