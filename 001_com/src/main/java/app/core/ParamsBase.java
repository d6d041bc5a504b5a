package app.core;

import java.util.Map;

/**
 * Base of AbilityParams: a ParamMap over the oaps request parameters.
 */
public class ParamsBase extends ParamMap {

    public ParamsBase(Map<String, Object> params) {
        super(params);
    }
}
