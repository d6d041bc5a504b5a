package app.core.v100800;

import java.util.List;

/**
 * The parts of a parsed URI, as UriParser reads them.
 */
public final class UriInfo {
    public final String scheme;
    public final String userInfo;
    public final String authority;
    public final String host;
    public final int port;
    public final List<String> paths;
    public final String query;
    public final String fragment;
    public final String original;

    public UriInfo(String scheme, String userInfo, String authority, String host, int port, List<String> paths,
            String query, String fragment, String original) {
        this.scheme = scheme;
        this.userInfo = userInfo;
        this.authority = authority;
        this.host = host;
        this.port = port;
        this.paths = paths;
        this.query = query;
        this.fragment = fragment;
        this.original = original;
    }
}
