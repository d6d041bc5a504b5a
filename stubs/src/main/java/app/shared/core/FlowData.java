// Stand-in for the o-business flow SDK (app.shared.core Flow* and com.nearme.instant.platform.obusiness_api), absent from the tree: called members only; no flow service, so no flow is shown.
package app.shared.core;

/** A flow answer's data: the follow state, as a FlowStatus ordinal. */
public class FlowData {
    private int flowStatus;

    public int getFlowStatus() {
        return flowStatus;
    }
}
