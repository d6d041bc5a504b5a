// Stand-in for the o-business flow SDK (app.shared.core Flow* and com.nearme.instant.platform.obusiness_api), absent from the tree: called members only; no flow service, so no flow is shown.
package com.nearme.instant.platform.obusiness_api;

/** A flow answer's code. The codes are chosen here: the tree shows none. */
public enum FlowState {
    OK("0"),
    GENERAL_ERROR("1"),
    TO_MIDDLEGROUND_FAIL("2"),
    UN_FOLLOW_FAIL("3");

    public final String value;

    FlowState(String value) {
        this.value = value;
    }
}
