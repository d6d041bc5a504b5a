// Stand-in for com.baidu.swan.apps.core.streamload.SwanCoreFileLoader of Baidu's swan (smart program)
// runtime (no registry serves it): called members only; loads a swan core file from memory or disk
// (FileLoader); the core has no network source.
package com.baidu.swan.apps.core.streamload;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;
import java.io.InputStream;

class SwanCoreFileLoader extends FileLoader {
    SwanCoreFileLoader(@NonNull File file) {
        super(file);
    }

    @Nullable
    @Override
    public InputStream getInputStreamFromNetwork(@NonNull File file) {
        return null;
    }
}
