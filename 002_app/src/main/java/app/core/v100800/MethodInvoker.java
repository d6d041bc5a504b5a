/*
 * Dispatches one devtools RPC by reflection. invoke calls the stored method on its domain object
 * with the peer and the request JSON, then converts the reply to a JSONObject through the mapper.
 * A null or EmptyResult reply becomes an empty object. Any other reply must be an RpcResult, or
 * the cast throws ClassCastException.
 */
package app.core.v100800;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.json.JSONObject;

public final class MethodInvoker {
    public final JsonMapper converter;
    public final Method method;
    public final DevtoolsDomain target;

    public MethodInvoker(JsonMapper converter, DevtoolsDomain target, Method method) {
        this.converter = converter;
        this.target = target;
        this.method = method;
    }

    public final JSONObject invoke(RpcPeer session, JSONObject message) throws IllegalAccessException, InvocationTargetException {
        // Exceptions thrown inside the target method arrive wrapped in InvocationTargetException.
        Object response = this.method.invoke(this.target, new Object[]{session, message});
        if (response == null || (response instanceof EmptyResult)) {
            return new JSONObject();
        }
        RpcResult result = (RpcResult) response;
        return (JSONObject) this.converter.convertValue(JSONObject.class, result);
    }
}
