/*
 * Pairs a layout style code with a list of ModulesItemM. getItems returns a new, unstored empty
 * list when none is set, so adding to that result is lost. setItems keeps the caller's list by
 * reference.
 */
package com.talnetro.dreader.bookcity.server.model;

import com.talnetro.dreader.base.server.model.BaseModel;

import java.util.ArrayList;

/**
 * 首屏layout布局 model
 */
public class ModulesDataM extends BaseModel {
    private static final long serialVersionUID = -2273763844124424698L;
    private ArrayList<ModulesItemM> items;
    private int style;

    public ArrayList<ModulesItemM> getItems() {
        ArrayList<ModulesItemM> items = this.items;
        return items == null ? new ArrayList<>() : items;
    }

    public int getStyle() {
        return this.style;
    }

    public void setItems(ArrayList<ModulesItemM> items) {
        this.items = items;
    }

    public void setStyle(int style) {
        this.style = style;
    }
}
