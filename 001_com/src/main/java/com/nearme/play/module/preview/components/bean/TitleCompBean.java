/*
 * Holds a title component's title, description and number, copied from its props by the formatter.
 */
package com.nearme.play.module.preview.components.bean;

import com.heytap.instant.game.web.proto.snippet.component.title.TitleComponent;

public class TitleCompBean extends BaseCompBean {

    private String describe;
    /**
     * Primitive, so it reads 0 when the component had no props and the setter was never called.
     */
    private int number;
    private String title;

    public TitleCompBean(TitleComponent component) {
        super(component);
    }

    public String getDescribe() {
        return describe;
    }

    public int getNumber() {
        return number;
    }

    public String getTitle() {
        return title;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
