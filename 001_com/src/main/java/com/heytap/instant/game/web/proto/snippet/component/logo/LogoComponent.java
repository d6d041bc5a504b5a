/*
 * Component for the logo, pairing LogoCompProps with LogoCompStyles. It declares no constructor
 * and does not call setVersion.
 */
package com.heytap.instant.game.web.proto.snippet.component.logo;

import com.heytap.instant.game.web.proto.snippet.component.Component;

public class LogoComponent extends Component {

    @Override
    public LogoCompProps getProps() {
        return (LogoCompProps) this.props;
    }

    /**
     * The cast holds only when styles contains a LogoCompStyles or null.
     */
    @Override
    public LogoCompStyles getStyles() {
        return (LogoCompStyles) this.styles;
    }

    public void setProps(LogoCompProps props) {
        this.props = props;
    }

    public void setStyles(LogoCompStyles styles) {
        this.styles = styles;
    }

}
