/*
 * One tag entry with a display name, a boxed numeric id and a URL string, tagged 1 to 3 for
 * protostuff; the name comes before the id in tag order.
 */
package com.heytap.instant.game.web.proto.media;

import io.protostuff.Tag;

public class TagItem {
    @Tag(1)
    private String name;
    /**
     * Boxed Integer, so getId can return null, and unboxing that into an int throws
     * NullPointerException.
     */
    @Tag(2)
    private Integer id;
    @Tag(3)
    private String oapUrl;

    @Override
    public String toString() {
        return "TagItem{" +
                "name='" + name + '\'' +
                ", id=" + id +
                ", oapUrl='" + oapUrl + '\'' +
                '}';
    }

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getOapUrl() {
        return oapUrl;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOapUrl(String oapUrl) {
        this.oapUrl = oapUrl;
    }
}
