package org.brivirel.render;

import org.brivirel.common.json.JSONArray;

/** One change of a page's document (a call of the "dom" module): its method and arguments. */
public class VDomChangeAction {
    public final int pageId;
    public final String action;
    public final JSONArray args;
    /** Set on the actions read from a page's offline snapshot. */
    public boolean fromSnapShot;

    public VDomChangeAction(int pageId, String action, JSONArray args) {
        this.pageId = pageId;
        this.action = action;
        this.args = args;
    }
}
