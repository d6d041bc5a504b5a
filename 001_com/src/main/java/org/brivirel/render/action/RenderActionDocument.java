package org.brivirel.render.action;

import java.util.ArrayList;
import java.util.List;

import org.brivirel.render.VDomChangeAction;

/** The document of one page as its render actions build it: the document changes, in order. */
public class RenderActionDocument {
    public final int pageId;
    final List<VDomChangeAction> changes = new ArrayList<>();

    public RenderActionDocument(int pageId) {
        this.pageId = pageId;
    }

    public void destroy() {
        changes.clear();
    }
}
