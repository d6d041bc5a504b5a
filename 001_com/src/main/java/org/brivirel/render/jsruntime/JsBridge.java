package org.brivirel.render.jsruntime;

import org.brivirel.render.RenderActionPackage;

/** The bridge between a page's script and the render side. */
public class JsBridge {

    /** Takes the render actions for a page; fromSnapshot is true for those of an offline snapshot. */
    public interface JsBridgeCallback {
        void onSendRenderActions(RenderActionPackage renderActionPackage, boolean fromSnapshot);
    }
}
