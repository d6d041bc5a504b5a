/*
 * Props for the bottom component, adding one serialized fixed flag to CompProps under tag 100,
 * which ItemBottomProps continues from 101.
 */
package com.heytap.instant.game.web.proto.snippet.component.bottom;

import com.heytap.instant.game.web.proto.snippet.component.CompProps;

import io.protostuff.Tag;

public class BottomProps extends CompProps {

    /**
     * 是否是固定。true：是 false：否
     */
    @Tag(100)
    private boolean fixed;

    public boolean isFixed() {
        return fixed;
    }

    public void setFixed(boolean fixed) {
        this.fixed = fixed;
    }
}
