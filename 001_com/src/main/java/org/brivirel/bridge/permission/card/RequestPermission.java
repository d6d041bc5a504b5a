/*
 * Holds one permission request as it moves through the handler chain. It carries the package and
 * name that ask, the source, the permissions and their descriptions, and the PermissionInfo list
 * built from them. It also carries the callback, the reject reason and the prompt strategy.
 * Handlers in the package mostly use the package-private fields directly.
 */
package org.brivirel.bridge.permission.card;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.List;

import org.brivirel.bridge.AbstractExtension;
import org.brivirel.bridge.LifecycleListener;
import org.brivirel.bridge.permission.PermissionCallback;

public class RequestPermission {
    /**
     * Values for source. The default 0 matches neither, so isCard and isInstant are both false
     * until setSource is called.
     */
    public interface PermissionSource {
        int card = 1;
        int instant = 2;
    }

    String rpkPackage;
    String rpkName;
    int source;

    String[] permissions;
    String[] permissionsDescs;

    List<PermissionInfo> permissionInfoList;

    PermissionCallback permissionCallback;

    /**
     * The reason passed to the callback when the request is rejected.
     */
    int rejectReason;

    /**
     * The prompt strategy, an ordinal of PermissionPromptStrategy.
     */
    int strategy = AbstractExtension.PermissionPromptStrategy.FIRST_TIME.ordinal();

    /**
     * Read by RuntimePermissionHandler, which skips its prompt when this is true.
     */
    boolean systemRejected = false;

    LifecycleListener listener;

    /**
     * Only a weak reference to the activity is held, so getContext can return null once the
     * activity is collected, and callers check for that.
     */
    private WeakReference<Activity> weakReference;

    public Activity getContext() {
        return weakReference == null ? null : weakReference.get();
    }

    public void setContext(Activity context) {
        this.weakReference = new WeakReference<>(context);
    }

    /**
     * Drops the activity, permissions, info list, package, callback and listener, and sets
     * strategy to ordinal 0. Descriptions, name, source, reject reason and systemRejected are left
     * as they are. With permissions null, the chain's validity check fails until they are set
     * again.
     */
    public void clear() {
        this.weakReference = null;
        this.permissions = null;
        this.permissionInfoList = null;
        this.rpkPackage = null;
        this.strategy = 0;
        this.permissionCallback = null;
        this.listener = null;
    }

    public LifecycleListener getListener() {
        return listener;
    }

    public PermissionCallback getPermissionCallback() {
        return permissionCallback;
    }

    public List<PermissionInfo> getPermissionInfoList() {
        return permissionInfoList;
    }

    public String[] getPermissions() {
        return permissions;
    }

    public String[] getPermissionsDescs() {
        return permissionsDescs;
    }

    public int getRejectReason() {
        return rejectReason;
    }

    public String getRpkName() {
        return rpkName;
    }

    public String getRpkPackage() {
        return rpkPackage;
    }

    public int getSource() {
        return source;
    }

    public int getStrategy() {
        return strategy;
    }

    public boolean isCard() {
        return source == PermissionSource.card;
    }

    public boolean isInstant() {
        return source == PermissionSource.instant;
    }

    public void setListener(LifecycleListener listener) {
        this.listener = listener;
    }

    public void setPermissionCallback(PermissionCallback permissionCallback) {
        this.permissionCallback = permissionCallback;
    }

    public void setPermissionInfoList(List<PermissionInfo> permissionInfoList) {
        this.permissionInfoList = permissionInfoList;
    }

    public void setPermissions(String[] permissions) {
        this.permissions = permissions;
    }

    public void setPermissionsDescs(String[] permissionsDescs) {
        this.permissionsDescs = permissionsDescs;
    }

    public void setRejectReason(int rejectReason) {
        this.rejectReason = rejectReason;
    }

    public void setRpkName(String rpkName) {
        this.rpkName = rpkName;
    }

    public void setRpkPackage(String rpkPackage) {
        this.rpkPackage = rpkPackage;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public void setStrategy(int strategy) {
        this.strategy = strategy;
    }

}
