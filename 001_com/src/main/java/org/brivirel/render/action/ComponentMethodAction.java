package org.brivirel.render.action;

import org.brivirel.common.json.JSONArray;

/** A method that the page calls on one of its components (by its ref), with the arguments. */
public class ComponentMethodAction {
    public final String component;
    public final String ref;
    public final String method;
    public final JSONArray args;

    public ComponentMethodAction(String component, String ref, String method, JSONArray args) {
        this.component = component;
        this.ref = ref;
        this.method = method;
        this.args = args;
    }
}
