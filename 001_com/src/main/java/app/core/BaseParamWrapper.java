package app.core;

import java.util.Map;

/**
 * Base of AdRequestParams: a ParamMap over the ad request parameters.
 */
public class BaseParamWrapper extends ParamMap {

    public BaseParamWrapper(Map<String, Object> params) {
        super(params);
    }
}
