/*
 * Carries an activity's name, id and URL in three string fields tagged 1 to 3 for protostuff, with
 * plain getters and setters and a toString that prints all three.
 */
package com.heytap.instant.game.web.proto.gamelist.rsp;

import io.protostuff.Tag;

/**
 * H5 static activity .
 */
public class H5 {

    /**
     * The field names keep their underscores and the accessors copy them, as in setAct_name, so
     * renaming a field also changes its accessor names.
     */
    @Tag(1)
    private String act_name;

    @Tag(2)
    private String act_id;

    @Tag(3)
    private String act_url;

    public String getAct_id() {
        return act_id;
    }

    public String getAct_name() {
        return act_name;
    }

    public String getAct_url() {
        return act_url;
    }

    public void setAct_id(String act_id) {
        this.act_id = act_id;
    }

    public void setAct_name(String act_name) {
        this.act_name = act_name;
    }

    public void setAct_url(String act_url) {
        this.act_url = act_url;
    }

    @Override
    public String toString() {
        return "H5{" +
                "act_name='" + act_name + '\'' +
                ", act_id='" + act_id + '\'' +
                ", act_url='" + act_url + '\'' +
                '}';
    }
}
