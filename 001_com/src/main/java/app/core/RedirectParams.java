package app.core;

import java.util.Map;

/**
 * The parameters of an oaps redirect request ("/dl/rdt", QueryParamBuilder.buildRdtParams): the requesting package
 * and the redirect's subject and source, beside the channel and tag every request carries.
 */
public class RedirectParams extends ParamMap {

    public RedirectParams(Map<String, Object> params) {
        super(params);
    }

    public static RedirectParams create(Map<String, Object> params) {
        return new RedirectParams(params);
    }

    public RedirectParams setRequestPackage(String pkg) {
        return (RedirectParams) set("pkg", pkg);
    }

    public RedirectParams setRedirectSubject(String subject) {
        return (RedirectParams) set("rdtSubject", subject);
    }

    public RedirectParams setRedirectSource(String source) {
        return (RedirectParams) set("rdtSource", source);
    }
}
