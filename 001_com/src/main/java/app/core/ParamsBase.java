package app.core;

import java.util.Map;

/**
 * Base of AbilityParams: a ParamMap over the oaps request parameters.
 */
public class ParamsBase extends ParamMap {

    public ParamsBase(Map<String, Object> params) {
        super(params);
    }

    public static ParamsBase fromMap(Map<String, Object> params) {
        return new ParamsBase(params);
    }

    /** The md5 that AppJumper.Builder.setMd5 puts in the request; null when none is set. */
    public String getMd5() {
        return getString("md5", null);
    }
}
