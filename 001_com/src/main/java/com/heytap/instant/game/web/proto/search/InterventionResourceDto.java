/*
 * Holds one intervention resource for a search response: a Long id, Integer type and position, and
 * two URL strings, serialized by protostuff using the @Tag numbers.
 */
package com.heytap.instant.game.web.proto.search;

import io.protostuff.Tag;

public class InterventionResourceDto {

    /**
     * Tag numbers 1 to 5 identify the fields on the wire, so renumbering or reusing one breaks
     * reading data written with the old numbers.
     */
    @Tag(1)
    private Long id;

    @Tag(2)
    private Integer type;

    @Tag(3)
    private Integer position;

    @Tag(4)
    private String actPicUrl;

    @Tag(5)
    private String actUrl;

    public String getActPicUrl() {
        return actPicUrl;
    }

    public String getActUrl() {
        return actUrl;
    }

    public Long getId() {
        return id;
    }

    public Integer getPosition() {
        return position;
    }

    public Integer getType() {
        return type;
    }

    public void setActPicUrl(final String actPicUrl) {
        this.actPicUrl = actPicUrl;
    }

    public void setActUrl(final String actUrl) {
        this.actUrl = actUrl;
    }

    public void setId(final Long id) {
        this.id = id;
    }

    public void setPosition(final Integer position) {
        this.position = position;
    }

    public void setType(final Integer type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // Only the two URL fields are wrapped in quotes; the boxed numeric fields print as null
        // when unset.
        return "InterventionResourceDto{"
                     + "id=" + id
                     + ", type=" + type
                     + ", position=" + position
                     + ", actPicUrl='" + actPicUrl + '\''
                     + ", actUrl='" + actUrl + '\''
                     + '}';
    }
}
