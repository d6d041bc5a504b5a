package app.core;

import java.util.Map;

/**
 * Base of ClickParams: a ParamMap that writes the click parameters into the request map.
 */
public class ParamsBuilder extends ParamMap {

    public ParamsBuilder(Map<String, Object> params) {
        super(params);
    }
}
