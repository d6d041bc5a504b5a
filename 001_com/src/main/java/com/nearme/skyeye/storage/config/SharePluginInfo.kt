/*
 * Holds the tag that StorageWatcher sets on each storage Issue.
 */
package com.nearme.skyeye.storage.config

class SharePluginInfo {
    companion object {
        const val TAG_PLUGIN = "storage_info"
    }
}
