package app.core;

import com.nearme.network.internal.NetRequestBody;
import com.nearme.network.request.PostRequest;

import java.util.List;

/**
 * The net config request (HttpDnsTransaction): the app, its version, the network type and the data items asked for,
 * answered as a ConfigResult. How these are put in the request body is not in the tree, so getRequestBody fails and
 * the transaction reports a failure.
 */
public class NetConfigRequest extends PostRequest {
    public final String url;
    public final String appName;
    public final String appVersion;
    public final int networkType;
    public final List<String> datas;

    public NetConfigRequest(String url, String appName, String appVersion, int networkType, List<String> datas) {
        this.url = url;
        this.appName = appName;
        this.appVersion = appVersion;
        this.networkType = networkType;
        this.datas = datas;
    }

    @Override
    public NetRequestBody getRequestBody() {
        // The net config request's body format is not in the tree.
        throw new IllegalStateException("net config request body is not in the tree");
    }

    @Override
    public Class<?> getResultDtoClass() {
        return ConfigResult.class;
    }

    @Override
    public String getUrl() {
        return url;
    }
}
