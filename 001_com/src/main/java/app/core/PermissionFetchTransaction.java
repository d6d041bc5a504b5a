/*
 * Fetches a package's permission configuration: onTask sends a PermissionConfigRequest2 built from
 * the stored package name through RequestManager's request engine and returns the typed Response.
 */
package app.core;

import com.heytap.cdo.jits.domain.dto.base.Response;
import com.heytap.cdo.jits.domain.dto.config.UserPermission;
import com.nearme.transaction.BaseTransaction;

public class PermissionFetchTransaction extends BaseTransaction<Response<UserPermission>> {

    public static final String SCENE_SERVICE_PERMISSION = "SceneServicePermission";

    public String packageName;

    public PermissionFetchTransaction(String packageName) {
        this.packageName = packageName;
    }

    @Override public Response onTask() {
        PermissionConfigRequest2 request = new PermissionConfigRequest2(packageName);
        Response<UserPermission> transResult = null;
        try {
            transResult = (Response<UserPermission>) RequestManager.getNetRequestEngine()
                .request(null, request, null);
        } catch (Exception e) {
            // Any exception from the request is printed and replaced by a locally built Response
            // instead of reaching the caller.
            e.printStackTrace();
            transResult = new Response("200", "generic error");
        }
        return transResult;
    }

}
