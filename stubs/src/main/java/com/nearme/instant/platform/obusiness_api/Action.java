// Stand-in for the o-business flow SDK (app.shared.core Flow* and com.nearme.instant.platform.obusiness_api), absent from the tree: called members only; no flow service, so no flow is shown.
package com.nearme.instant.platform.obusiness_api;

/** What a flow request does: check the follow state, follow, or unfollow. */
public enum Action {
    CheckFlow,
    Flow,
    UnFlow
}
