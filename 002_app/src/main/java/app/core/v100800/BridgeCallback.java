/*
 * Runs a script bridge call according to the action code fixed at construction. Code 0 attaches
 * the owner's bridge to its context. Any other code reads a params object from the first argument,
 * builds a request with the configured page id, and replaces through BridgeActions.
 */
package app.core.v100800;

import org.brivirel.bridge.HybridRequest;
import org.brivirel.bridge.JSArray;
import org.brivirel.bridge.JSObject;
import org.brivirel.bridge.JavaVoidCallback;

public final class BridgeCallback implements JavaVoidCallback {
    public final BridgeContext owner;
    public final int actionType;

    public BridgeCallback(BridgeContext owner, int actionType) {
        this.actionType = actionType;
        this.owner = owner;
    }
    @Override // org.brivirel.bridge.JavaVoidCallback
    public final void invoke(JSArray args) {
        int actionType = this.actionType;
        BridgeContext owner = this.owner;
        switch (actionType) {
            case 0:
                BridgeActions.attach(owner.bridge, owner.context);
                return;
            default:
                // A null first argument is only logged, so no replace request is built.
                JSObject params = (JSObject) args.getValue(0);
                if (params == null) {
                    Logger2.log("JsBridgeHistory", "replace params is null");
                    return;
                }
                HybridRequest request = RequestFactory.create(params, owner.context.config.pageId);
                BridgeActions.replace(owner.context, request);
                return;
        }
    }
}
