/*
 * One image or video item for a sliding media area. The cover URL and cover direction have no
 * fields of their own. Their getters and setters read and write fixed keys in the ext map,
 * converting the direction between Integer and String.
 */
package com.heytap.instant.game.web.proto.snippet.component.slidings;

import io.protostuff.Tag;

import java.util.HashMap;
import java.util.Map;

/**
 * 视频/图片
 *
 */
public class VisibleMedia {

    @Tag(value = 1)
    private Integer direction;

    /**
     * 1：图片；2：视频。必填
     */
    @Tag(value = 2)
    private Integer type;

    /**
     * 图片/视频地址，必填
     */
    @Tag(value = 3)
    private String url;

    /**
     * key：coverUrl：若是视频，则必填；若是图片，
     * 忽略
     * key：coverUrlDirection：若是视频，则必填；若是图片，
     * 忽略
     * value：若是视频，则必填；若是图片，忽略
     */
    @Tag(value = 4)
    private Map<String, String> ext = new HashMap<>();

    public String getCoverUrl() {
        if (ext == null) {
            return null;
        }
        return ext.get("coverUrl");
    }

    /**
     * Reads the text under coverUrlDirection and parses it, so a stored "2" yields 2. A missing or
     * empty value yields null, and non-numeric text throws NumberFormatException.
     */
    public Integer getCoverUrlDirection() {
        if (ext == null) {
            return null;
        }

        String coverUrlDirection = ext.get("coverUrlDirection");
        if (coverUrlDirection == null || coverUrlDirection.length() == 0) {
            return null;
        }

        return Integer.valueOf(coverUrlDirection);
    }

    /**
     * Needs a non-null ext, while the getters return null when ext was set to null.
     */
    public void setCoverUrl(String coverUrl) {
        ext.put("coverUrl", coverUrl);
    }

    /**
     * A null direction leaves any earlier stored value in place rather than removing it.
     */
    public void setCoverUrlDirection(Integer direction) {
        if (direction == null) {
            return;
        }

        ext.put("coverUrlDirection", String.valueOf(direction));
    }

    public Integer getDirection() {
        return direction;
    }

    public Map<String, String> getExt() {
        return ext;
    }

    public Integer getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public void setDirection(Integer direction) {
        this.direction = direction;
    }

    public void setExt(Map<String, String> ext) {
        this.ext = ext;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
