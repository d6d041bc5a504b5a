// Stand-in for the o-business flow SDK (app.shared.core Flow* and com.nearme.instant.platform.obusiness_api), absent from the tree: called members only; no flow service, so no flow is shown.
package com.nearme.instant.platform.obusiness_api;

/** The follow state a flow answer's data tells, by its ordinal. */
public enum FlowStatus {
    FLOW
}
