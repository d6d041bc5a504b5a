/*
 * Title component that exposes its inherited props and styles as TitleCompProps and
 * TitleCompStyles. It declares no constructor, so unlike the text components it never calls
 * setVersion.
 */
package com.heytap.instant.game.web.proto.snippet.component.title;

import com.heytap.instant.game.web.proto.snippet.component.Component;

public class TitleComponent extends Component {

    @Override
    public TitleCompProps getProps() {
        // The cast passes null through, but it throws ClassCastException for any other CompProps
        // subtype.
        return (TitleCompProps)props;
    }

    @Override
    public TitleCompStyles getStyles() {
        return (TitleCompStyles)styles;
    }

    public void setProps(TitleCompProps props) {
        this.props = props;
    }

    public void setStyles(TitleCompStyles styles) {
        this.styles = styles;
    }
}
