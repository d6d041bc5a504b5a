package com.heytap.tbl.webkit;

/**
 * The engine-neutral form of the render process exit details.
 */
public abstract class RenderProcessGoneDetail extends android.webkit.RenderProcessGoneDetail {
    public RenderProcessGoneDetail() {
    }
}
