/*
 * Typed accessors for a bottom component: the getters cast the inherited props and styles to the
 * bottom types, and the setters accept only those types.
 */
package com.heytap.instant.game.web.proto.snippet.component.bottom;

import com.heytap.instant.game.web.proto.snippet.component.Component;

/**
 *底部组件
 */
public class Bottom extends Component {
    @Override
    public BottomProps getProps() {
        return (BottomProps) this.props;
    }

    @Override
    public BottomStyles getStyles() {
        return (BottomStyles) this.styles;
    }

    public void setProps(BottomProps props) {
        this.props = props;
    }

    public void setStyles(BottomStyles styles) {
        this.styles = styles;
    }
}
