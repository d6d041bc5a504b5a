package app.core;

import java.util.Map;

/**
 * Base of TabParams and ParamsCounter: a ParamMap over the launch parameters.
 */
public class ParamMap2 extends ParamMap {

    public ParamMap2(Map<String, Object> params) {
        super(params);
    }
}
