/*
 * Component for images. It pairs ImageCompProps with ImageCompStyles and marks itself version 1
 * when constructed.
 */
package com.heytap.instant.game.web.proto.snippet.component.image;

import com.heytap.instant.game.web.proto.snippet.component.Component;

public class ImageComponent extends Component {
    public ImageComponent(){
        this.setVersion(1);
    }
    public void setProps(ImageCompProps props) {
        this.props = props;
    }

    public void setStyles(ImageCompStyles styles) {
        this.styles = styles;
    }

    /**
     * The cast succeeds only when props holds an ImageCompProps or null, which the typed setter
     * above ensures.
     */
    @Override
    public ImageCompProps getProps() {
        return (ImageCompProps) this.props;
    }

    @Override
    public ImageCompStyles getStyles() {
        return (ImageCompStyles) this.styles;
    }


}
