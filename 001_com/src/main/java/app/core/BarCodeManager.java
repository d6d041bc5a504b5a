/*
 * Answers whether a package holds a named permission. It runs a PermissionFetchTransaction
 * synchronously on the caller's thread and searches the comma-separated ids in its response. One
 * lazily created instance serves all callers.
 */
package app.core;

import com.heytap.cdo.jits.domain.dto.base.Response;
import com.heytap.cdo.jits.domain.dto.config.UserPermission;

import java.util.Arrays;

public class BarCodeManager {

    public static String TAG = "BarCodeManager";

    public static volatile BarCodeManager instance;

    public static BarCodeManager getInstance(){
        if (instance == null){
            synchronized (BarCodeManager.class){
                if (instance == null){
                    instance = new BarCodeManager();
                }
            }
        }
        return instance;
    }

    public boolean checkAccess(String pkg, String permission, int serialId){
        UserPermission userPermission = fetchPermission(pkg);
        // Ids are split on commas without trimming: with ids "a,b" the permission "b" matches, but
        // with "a, b" it does not. A null fetch result or a null id list gives false.
        return userPermission != null && userPermission.getPermissionIds() != null
                && Arrays.asList(userPermission.getPermissionIds().split(",")).contains(permission);
    }

    public final UserPermission fetchPermission(String pkg){
        PermissionFetchTransaction task = new PermissionFetchTransaction(pkg);

        Response response = task.onTask();
        // Only a response whose code equals the success code and which carries data yields a
        // UserPermission; anything else gives null.
        if (response.getCode().equals(Response.success().getCode()) && response.getData() != null){
            return (UserPermission) response.getData();
        }
        return null;
    }
}
