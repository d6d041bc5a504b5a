package org.brivirel.render.action;

import org.brivirel.common.json.JSONArray;
import org.brivirel.render.VDomChangeAction;

/** Makes render actions of the calls a page's script sends (or its snapshot holds). */
public class RenderActionParser {

    /** A "dom" module call: a change of the page's document, recorded in that document. */
    public static VDomChangeAction objToChangeActions(int pageId, String action, JSONArray args,
                                                      RenderActionDocument document) {
        VDomChangeAction change = new VDomChangeAction(pageId, action, args);
        document.changes.add(change);
        return change;
    }

    /** A method call on the component of the given ref. */
    public static ComponentMethodAction objToComponentAction(String component, String ref, String method,
                                                             JSONArray args) {
        return new ComponentMethodAction(component, ref, method, args);
    }
}
