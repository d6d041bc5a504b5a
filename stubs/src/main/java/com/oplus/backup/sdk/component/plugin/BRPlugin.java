// Stand-in for the phone clone/backup host's plugin SDK (a device service, not served): called members only.
// What backup and restore plugins share: the session's handler and config, and the files the host lends.
package com.oplus.backup.sdk.component.plugin;

import android.content.Context;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;

import com.oplus.backup.sdk.common.host.BREngineConfig;
import com.oplus.backup.sdk.component.BRPluginHandler;

import java.io.File;
import java.io.FileDescriptor;

public abstract class BRPlugin {
    private BRPluginHandler pluginHandler;

    public void onCreate(Context context, BRPluginHandler handler, BREngineConfig config) {
        pluginHandler = handler;
    }

    public BRPluginHandler getPluginHandler() {
        return pluginHandler;
    }

    /** The file at path, opened for reading and writing (created with its folders); null when it can't be. */
    public FileDescriptor getFileDescriptor(String path) {
        File file = new File(path);
        file.getParentFile().mkdirs();
        return getFileDescriptor(path, ParcelFileDescriptor.MODE_READ_WRITE | ParcelFileDescriptor.MODE_CREATE);
    }

    public FileDescriptor getFileDescriptor(String path, int mode) {
        try {
            return ParcelFileDescriptor.open(new File(path), mode).getFileDescriptor();
        } catch (Exception e) {
            return null;
        }
    }

    public abstract Bundle onPrepare(Bundle extras);

    public abstract Bundle onPreview(Bundle extras);

    public abstract void onPause(Bundle extras);

    public abstract void onContinue(Bundle extras);

    public abstract void onCancel(Bundle extras);

    public abstract Bundle onDestroy(Bundle extras);
}
