package org.brivirel.render;

import java.util.ArrayList;
import java.util.List;

/** The render actions of one page that come together (one line of a snapshot), in order. */
public class RenderActionPackage {
    public final int pageId;
    public final List<Object> renderActionList = new ArrayList<>();

    public RenderActionPackage(int pageId) {
        this.pageId = pageId;
    }

    /** Drops the actions. */
    public void destroy() {
        renderActionList.clear();
    }
}
