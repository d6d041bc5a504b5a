/*
 * Comment component whose getters cast the inherited props and styles to DiscussCompProps and
 * DiscussCompStyles; a mismatched stored type throws ClassCastException.
 */
package com.heytap.instant.game.web.proto.snippet.component.discuss;

import com.heytap.instant.game.web.proto.snippet.component.Component;

public class DiscussComponent extends Component {
    @Override
    public DiscussCompProps getProps() {
        return (DiscussCompProps) this.props;
    }

    @Override
    public DiscussCompStyles getStyles() {
        return (DiscussCompStyles) this.styles;
    }

    public void setProps(DiscussCompProps props) {
        this.props = props;
    }

    public void setStyles(DiscussCompStyles styles) {
        this.styles = styles;
    }
}
