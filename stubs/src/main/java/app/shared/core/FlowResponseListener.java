// Stand-in for the o-business flow SDK (app.shared.core Flow* and com.nearme.instant.platform.obusiness_api), absent from the tree: called members only; no flow service, so no flow is shown.
package app.shared.core;

import com.nearme.instant.platform.obusiness_api.Action;
import com.nearme.instant.platform.obusiness_api.bean.Response;

/** Told of a flow request's answer; a null response is a failed call. */
public interface FlowResponseListener {
    void onResponse(Action action, Response response);
}
