/*
 * Bottom component variant whose getters cast the inherited props and styles to the item types,
 * with setters taking only ItemBottomProps and ItemBottomStyles.
 */
package com.heytap.instant.game.web.proto.snippet.component.bottom.item;

import com.heytap.instant.game.web.proto.snippet.component.bottom.Bottom;

/**
 *联合游戏详情fixBottom
 */
public class ItemBottom extends Bottom {

    /**
     * Throws ClassCastException if props holds a plain BottomProps set through the inherited
     * Bottom setter.
     */
    @Override
    public ItemBottomProps getProps() {
        return (ItemBottomProps) this.props;
    }

    @Override
    public ItemBottomStyles getStyles() {
        return (ItemBottomStyles) this.styles;
    }

    public void setProps(ItemBottomProps props) {
        this.props = props;
    }

    public void setStyles(ItemBottomStyles styles) {
        this.styles = styles;
    }
}
