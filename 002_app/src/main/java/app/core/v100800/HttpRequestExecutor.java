/*
 * Turns an HttpRequest into a call on the shared HTTP client. It copies extras, headers and params
 * into a RequestBuilder, builds the request for the given URL, and executes it. The status,
 * message, headers and two body readers are then wrapped into an HttpResponse.
 */
package app.core.v100800;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public final class HttpRequestExecutor implements HttpExecutor {
    public final HttpConfig client;

    public HttpRequestExecutor(HttpConfig client) {
        super();
        this.client = client;
    }

    @Override
    public final HttpResponse execute(HttpRequest request) {
        Checks.requireNonNull(request, "request");
        this.client.getClass();
        RequestBuilder builder = new RequestBuilder();
        if(!Checks.areEqual("GET", "POST") && !Checks.areEqual("GET", "GET")) {
            throw new IllegalArgumentException("You should set requestMethod \'POST\' or \'GET\'");
        }

        // The request always goes out as GET, whatever the HttpRequest holds.
        builder.method = "GET";
        for(Map.Entry entry : (Set<Map.Entry>)request.extras.entrySet()) {
            String key = (String)entry.getKey();
            // Extras become string attributes; a null extra value throws at this toString call.
            String value = entry.getValue().toString();
            Checks.requireNonNull(key, "key");
            Checks.requireNonNull(value, "value");
            builder.attributes.put(key, value);
        }

        for(Map.Entry entry : (Set<Map.Entry>)request.headers.entrySet()) {
            builder.addHeader((String)entry.getKey(), (String)entry.getValue());
        }

        Map params = request.params;
        Checks.requireNonNull(params, "params");
        builder.params.putAll(params);
        BuiltRequest built = builder.build(request.url);
        HttpClientHolder.INSTANCE.getClass();
        TrackResponse2 response = HttpClientHolder.newCall(-1L, built).execute();
        // The two ResponseBodyReader instances differ only in their mode argument, 0 and 1.
        return (HttpResponse)new ResponseWrapper(response.code, response.message, response.headers, new ResponseBodyReader(response, 0), new ResponseBodyReader(response, 1), new LinkedHashMap()).response;
    }
}
