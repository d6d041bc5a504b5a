/*
 * Generic UI component with a code, a version and untyped props and styles, serialized with
 * protostuff.
 */
package com.heytap.instant.game.web.proto.snippet.component;

import io.protostuff.Tag;

public class Component {


    @Tag(1)
    private String code;

    /**
     * props and styles are typed Object and protected, so any value class may be set and
     * subclasses can reach them directly.
     */
    @Tag(2)
    protected Object props;

    @Tag(3)
    protected Object styles;

    /**
     * version is a primitive int, so it reads 0 when never set.
     */
    @Tag(4)
    private int version;

    public String getCode() {
        return code;
    }

    public Object getProps() {
        return props;
    }

    public Object getStyles() {
        return styles;
    }

    public int getVersion() {
        return version;
    }

    public void setCode(String code) {
        this.code = code;
    }


    public void setProps(Object props) {
        this.props = props;
    }


    public void setStyles(Object styles) {
        this.styles = styles;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}
