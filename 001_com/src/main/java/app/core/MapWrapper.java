package app.core;

import java.util.Map;

/**
 * Base of ParamsHolder: a ParamMap over the result map of an oaps call.
 */
public class MapWrapper extends ParamMap {

    public MapWrapper(Map<String, Object> params) {
        super(params);
    }
}
