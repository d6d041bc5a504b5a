/*
 * Provider for one vendor identifier service. init checks that a package is installed and prepares
 * a holder, and start queues the fallback task that binds the service. Package-private getters
 * read identifiers through the connected binder. Public fields are shared with the fallback task,
 * the service connection and the callback task, so init must run before start. Each getter returns
 * false or an empty string whenever the holder, the service or the remote call is missing or
 * fails.
 */
package com.android.gdt.qone.msa;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.android.gdt.oaid2.VendorManager;
import com.android.gdt.qone.core.task.TaskExecutor;
import com.android.gdt.qone.vendor.IdProvider;
import com.android.gdt.qone.vendor.OaidUtils;

public final class MsaIdProvider implements IdProvider {
    /**
     * Created in the field initializer with this instance, so the task sees the helper, manager
     * and context that init assigns later.
     */
    public final MsaFallbackTask fallbackTask = new MsaFallbackTask(this);
    public MsaIdHolder helper;
    public VendorManager manager;
    public Context context;

    @Override
    public void release() {
    }

    @Override
    public void init(Context context, VendorManager manager) {
        try {
            // getPackageInfo throws NameNotFoundException when the package is absent. On that path
            // helper stays null, so the fallback task reports failure at once.
            context.getPackageManager().getPackageInfo("", 0);
        } catch (PackageManager.NameNotFoundException e) {
            this.manager = manager;
            this.context = context;
            return;
        }

        String appId = OaidUtils.getAppId(context);
        // With no app id the start-service step is skipped, but a holder is still made so the
        // fallback task can try to bind.
        if (TextUtils.isEmpty(appId)) {
            this.helper = new MsaIdHolder(context, this);
            this.manager = manager;
            this.context = context;
            return;
        }

        Intent intent = new Intent();
        intent.setClassName("", "com.mdid.msa.service.MsaKlService");
        intent.setAction("com.bun.msa.action.start.service");
        intent.putExtra("", appId);
        // Starting the service is best-effort; any exception is swallowed and setup continues.
        try {
            intent.putExtra("", true);
            context.startService(intent);
        } catch (Exception ignored) {
        }

        this.helper = new MsaIdHolder(context, this);
        this.manager = manager;
        this.context = context;
    }

    @Override
    public void start() {
        TaskExecutor.execute(fallbackTask);
    }

    @Override
    public boolean isAvailable() {
        return false;
    }

    @Override
    public void stop() {
        if (helper != null) {
            MsaIdInterface service = helper.service;
            // Only a connected service is reset and unbound; without one the holder's connection
            // field is left as it is.
            if (service != null) {
                try {
                    ((MsaIdProxy) service).resetId();
                    MsaServiceConnection connection = helper.serviceConnection;
                    if (connection != null) {
                        helper.context.unbindService(connection);
                    }
                } catch (Exception e) {
                }

                // Cleared after the try, so a failed reset or unbind still leaves the holder
                // marked disconnected.
                helper.serviceConnection = null;
                helper.service = null;
            }
        }
    }

    /**
     * Returns false when there is no holder or connected service, or when the remote call throws.
     */
    public final boolean isTrackLimited() {
        boolean b = false;
        if (helper == null) {
            return b;
        }

        try {
            MsaIdInterface service = helper.service;
            if (service != null) {
                return ((MsaIdProxy) service).isTrackLimited();
            }
            return b;
        } catch (Exception ignored) {
            return b;
        }
    }

    final String getOaid() {
        String oaid = "";
        if (helper == null) {
            return oaid;
        }

        try {
            MsaIdInterface service = helper.service;
            if (service != null) {
                oaid = ((MsaIdProxy) service).getOaid();
            }

            // A null string read from the reply becomes empty, so callers never receive null.
            if (oaid == null) {
                oaid = "";
            }
        } catch (Exception ignored) {

        }

        return oaid;
    }

    final String getVaid() {
        String vaid = "";
        if (helper == null) {
            return vaid;
        }

        try {
            MsaIdInterface service = helper.service;
            if (service != null) {
                vaid = ((MsaIdProxy) service).getVaid();
            }

            // Same null-to-empty rule as getOaid; on an exception the empty default set above is
            // returned.
            if (vaid == null) {
                vaid = "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return vaid;
    }
}
