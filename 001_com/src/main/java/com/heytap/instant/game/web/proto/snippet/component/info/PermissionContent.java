/*
 * One permission entry with a name, a summary and a description, serialized by protostuff under
 * tags 1 to 3 and printed in full by toString.
 */
package com.heytap.instant.game.web.proto.snippet.component.info;

import io.protostuff.Tag;

public class PermissionContent {

    /**
     * This class extends nothing, so its tags start at 1; keep them fixed so stored data still
     * maps to the same fields.
     */
    @Tag(1)
    private String name;

    @Tag(2)
    private String summary;

    @Tag(3)
    private String desc;

    @Override
    public String toString() {
        return "PermissionContent{" +
                "name='" + name + '\'' +
                ", summary='" + summary + '\'' +
                ", desc='" + desc + '\'' +
                '}';
    }

    public String getDesc() {
        return desc;
    }

    public String getName() {
        return name;
    }

    public String getSummary() {
        return summary;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }
}
