/*
 * Detects whether the device can freeze apps, reads a package's freeze state and unfreezes the
 * package when needed, reporting each step to the statistics service. unFreezeIfNeeded runs the
 * flow in order: permission check, support check, state read and state report. Only when the state
 * equals 2 does it go on to an unfreeze attempt and a report of its result. On Android Q and
 * older, the state read and the unfreeze are skipped and 0 is used instead.
 */
package app.core.v100800;

import android.content.Context;
import android.content.pm.OplusPackageManager;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;

import androidx.core.content.ContextCompat;

import com.oplus.content.OplusFeatureConfigManager;

import org.brivirel.statistics.StatisticsProvider;

import java.util.HashMap;
import java.util.Map;

public abstract class FrozenUtil {
    /**
     * Q and older test a package-manager system feature, while R and newer ask the Oplus feature
     * config. The two version ranges do not overlap, so exactly one of the checks runs.
     */
    public static final boolean isFreezeSupported(Context context) {
        boolean isSupportedOnQ = false;
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
            PackageManager pm = context.getPackageManager();
            if (pm != null) {
                isSupportedOnQ = pm.hasSystemFeature("oppo.appdisable.support");
            }
        }

        boolean isSupportedOnR = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            isSupportedOnR = isPmsFrozenFeature();
        }

        return isSupportedOnQ || isSupportedOnR;
    }

    public static final boolean isPmsFrozenFeature() {
        return OplusFeatureConfigManager.getInstance().hasFeature("oplus.software.pms_app_frozen");
    }

    public static final int getFreezeState(Context context, String pkgName) {
        OplusPackageManager pkgManager = OplusPackageManager.getOplusPackageManager(context);
        // Returns 0 when no Oplus package manager is available. Dividing the UID by 100000 gives
        // the Android user id: for example, UID 1010123 gives user 10.
        return pkgManager != null ? pkgManager.getOplusFreezePackageState(pkgName, Process.myUid() / 100000) : 0;
    }

    public static final void reportFreezeState(int state, String pkgName, String rpkPackageName) {
        // The service is looked up on every report and cast without a check, so a null service, or
        // one of another type, makes the report throw.
        StatisticsProvider statistics = (StatisticsProvider) ServiceRegistry.INSTANCE.getService("statistics");

        Map<String, String> statsMap = new HashMap<String, String>();
        statsMap.put("freezeState", String.valueOf(state));
        statsMap.put("pkgName", pkgName);

        statistics.statisEvent(rpkPackageName, "2034", "3407", -1L, statsMap);
    }

    public static final void reportUnfreezeState(int state, String pkgName, String rpkPackageName) {
        StatisticsProvider statistics = (StatisticsProvider) ServiceRegistry.INSTANCE.getService("statistics");

        Map<String, String> statsMap = new HashMap<String, String>();
        statsMap.put("pkgName", pkgName);
        statsMap.put("unfreeze", String.valueOf(state));

        // Uses the same event identifiers and -1 value as the freeze report. The two reports
        // differ only in their map keys: unfreeze here versus freezeState.
        statistics.statisEvent(rpkPackageName, "2034", "3407", -1L, statsMap);
    }

    public static final int unfreezePackage(Context context, String pkgName) {
        OplusPackageManager oplusPms = OplusPackageManager.getOplusPackageManager(context);
        // Asks the system to unfreeze the package for the current user, passing this app's package
        // name as the caller. Returns 0 when there is no manager.
        return oplusPms != null ? oplusPms.oplusUnFreezePackage(pkgName, Process.myUid() / 100000, 0, 0, context.getPackageName()) : 0;
    }
    public static final void unFreezeIfNeeded(Context context, String unFreezePkg, String rpkName) {
        try {
            // The permission name depends on the OS version. Without the permission, the method
            // logs and returns before making any report.
            String permission = OplusVersionUtils.isOplusOsAtLeast11_3()
                    ? "oplus.permission.OPLUS_COMPONENT_SAFE"
                    : "oppo.permission.OPPO_COMPONENT_SAFE";
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                Logger2.log("FrozenUtil", permission + " permission required");
                return;
            }

            if (!isFreezeSupported(context)) {
                // An unsupported device is reported with state -1, and nothing further is done.
                FrozenUtil.reportFreezeState(-1, unFreezePkg, rpkName);
                return;
            }

            // Past the support check the outer test holds, so the state comes from getFreezeState
            // on R and newer and is 0 otherwise. A state of 0 then stops at the check below.
            int freezeState = isFreezeSupported(context) ?
                    (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ?
                            FrozenUtil.getFreezeState(context, unFreezePkg) :
                            0) :
                    -1;

            FrozenUtil.reportFreezeState(freezeState, unFreezePkg, rpkName);
            // Only state 2 goes on to an unfreeze attempt. Every other state ends after its
            // report.
            if (freezeState != 2) {
                return;
            }

            int unfreezeResult = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ? FrozenUtil.unfreezePackage(context, unFreezePkg) : 0;
            FrozenUtil.reportUnfreezeState(unfreezeResult, unFreezePkg, rpkName);
        } catch (Exception ex) {
            // Exceptions from the checks, the Oplus calls or the reporting are logged here and not
            // rethrown.
            Logger2.log("FrozenUtil", " unFreezeIfNeed exception: " + ex);
        }
    }
}
