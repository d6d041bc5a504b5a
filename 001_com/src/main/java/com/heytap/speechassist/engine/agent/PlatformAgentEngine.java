/*
 * Serves the agent service over Binder. call forwards one named request to a content provider and
 * returns the provider's Bundle. The register and unregister methods keep a list of listener
 * callbacks, guarded by this object's monitor.
 */
package com.heytap.speechassist.engine.agent;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Process;
import android.os.RemoteException;
import android.text.TextUtils;

import java.util.ArrayList;

public class PlatformAgentEngine extends IPlatformAgentService.Stub {
    public static final String DESCRIPTOR = "com.heytap.speechassist.engine.agent.PlatformAgentEngine";
    public static final String POWER_NAME = "power";
    public static final String TAG = "PlatformAgentEngine";
    public Context context;
    public ArrayList<IPlatformAgentListener> listeners = new ArrayList<>();

    public PlatformAgentEngine(Context context2) {
        this.context = context2;
    }

    @Override // com.heytap.speechassist.engine.agent.IPlatformAgentService
    public void setRemotePackageAndClass(String str, String str2) throws RemoteException {
    }

    @Override // com.heytap.speechassist.engine.agent.IPlatformAgentService
    public Bundle call(Bundle bundle) {
        // A missing or empty name returns null; the bundle itself must be non-null because
        // getString is called on it.
        if (TextUtils.isEmpty(bundle.getString("name"))) {
            return null;
        }
        try {
            new StringBuilder().append("call,pid=").append(Process.myPid()).append(" ,name=").append(bundle.getString("name"));
            // Both the hash and the exact name must match; any other name falls through to a null
            // result.
            if (bundle.getString("name").hashCode() == -322390339 && bundle.getString("name").equals("clockManagerCall")) {
                // The whole request bundle goes along as extras, so the provider also sees name
                // and the call_ keys; a missing call_method or call_args is passed as null.
                return this.context.getContentResolver().call((Uri) bundle.getParcelable("call_uri"), bundle.getString("call_method", null), bundle.getString("call_args", null), bundle);
            }
            return null;
        } catch (Exception e) {
            new StringBuilder().append("call, e=").append(e);
            return null;
        }
    }

    @Override // com.heytap.speechassist.engine.agent.IPlatformAgentService
    public synchronized void registerPlatformAgentListener(IPlatformAgentListener iPlatformAgentListener) throws RemoteException {
        // Because the method is synchronized, the contains check and the add act as one step, so
        // concurrent registrations of an equal listener add it only once.
        if (!this.listeners.contains(iPlatformAgentListener)) {
            this.listeners.add(iPlatformAgentListener);
        }
    }

    @Override // com.heytap.speechassist.engine.agent.IPlatformAgentService
    public synchronized void unregisterPlatformAgentListener(IPlatformAgentListener iPlatformAgentListener) throws RemoteException {
        // Unregistering a listener that is not in the list does nothing.
        if (this.listeners.contains(iPlatformAgentListener)) {
            this.listeners.remove(iPlatformAgentListener);
        }
    }
}
