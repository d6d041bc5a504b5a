// Stand-in for com.baidu.swan.apps.api.module.storage.SwanGlobalStorageApi of Baidu's swan (smart
// program) runtime (no registry serves it): called members only. The same storage as StorageApi,
// in a file of its own that all apps share.
package com.baidu.swan.apps.api.module.storage;

import androidx.annotation.NonNull;

import com.baidu.swan.apps.api.base.ISwanApiContext;

public class SwanGlobalStorageApi extends StorageApi {
    private static final String STORAGE_NAME = "swan_global_storage";

    public SwanGlobalStorageApi(@NonNull ISwanApiContext context) {
        super(context, STORAGE_NAME);
    }
}
