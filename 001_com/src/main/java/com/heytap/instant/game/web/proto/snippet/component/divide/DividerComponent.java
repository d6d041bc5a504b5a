/*
 * Divider component that sets its version to 1 on construction and casts the inherited props and
 * styles to the divider types.
 */
package com.heytap.instant.game.web.proto.snippet.component.divide;

import com.heytap.instant.game.web.proto.snippet.component.Component;

public class DividerComponent extends Component {

    /**
     * Every new divider carries version 1 before any props or styles are assigned.
     */
    public DividerComponent() {
        this.setVersion(1);
    }

    @Override
    public DividerCompProps getProps() {
        return (DividerCompProps) this.props;
    }

    @Override
    public DividerCompStyles getStyles() {
        return (DividerCompStyles) this.styles;
    }

    public void setProps(DividerCompProps props) {
        this.props = props;
    }

    public void setStyles(DividerCompStyles styles) {
        this.styles = styles;
    }
}
