/*
 * Props for a component, carrying a single action parameter string as protostuff tag 1.
 */
package com.heytap.instant.game.web.proto.snippet.component;

import io.protostuff.Tag;

public class CompProps {

    @Tag(1)
    private String actionParam;

    public String getActionParam() {
        return actionParam;
    }

    public void setActionParam(String actionParam) {
        this.actionParam = actionParam;
    }
}
