// Stand-in for com.oplus.wrapper.graphics.RenderNode, the OEM framework's public wrapper over the platform's
// RenderNode (device boot class path; no registry serves it): only the listener type its callers implement.
package com.oplus.wrapper.graphics;

public class RenderNode {
    public interface PositionUpdateListener {
        void positionChanged(long frameNumber, int left, int top, int right, int bottom);

        void positionLost(long frameNumber);
    }
}
