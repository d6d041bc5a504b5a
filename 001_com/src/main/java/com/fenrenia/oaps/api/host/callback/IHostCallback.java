package com.fenrenia.oaps.api.host.callback;

import android.content.Context;
import android.os.Bundle;

import java.io.Serializable;

/**
 * A host's callback handed to CallbackProvider in a Bundle ("cb") and called back with the
 * server's result bundle.
 */
public abstract class IHostCallback implements Serializable {
    public abstract void callback(Context context, Bundle callback);
}
