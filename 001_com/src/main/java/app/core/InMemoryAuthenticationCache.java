package app.core;

import com.nearme.instant.base.authentication.Authentication;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The in-memory level of AuthenticationCache: one response per caller and target package.
 */
public class InMemoryAuthenticationCache implements Authentication.Cache2 {
    public final Map<String, Authentication.Response> responses = new ConcurrentHashMap<>();

    @Override
    public Authentication.Response load(Authentication.Request2 request) {
        return request == null ? null : responses.get(request.getFromPkg() + "#" + request.getToPkg());
    }

    @Override
    public void save(Authentication.Request2 request, Authentication.Response response) {
        if (request == null) {
            return;
        }
        String key = request.getFromPkg() + "#" + request.getToPkg();
        if (response == null) {
            responses.remove(key);
        } else {
            responses.put(key, response);
        }
    }
}
