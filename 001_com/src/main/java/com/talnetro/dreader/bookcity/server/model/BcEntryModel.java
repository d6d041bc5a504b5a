/*
 * Groups a module's entry items under a module id, with an on-screen flag. getEntryList returns a
 * fresh empty list when none is stored and does not keep that list. After setEntryList(null),
 * getEntryList().add(item) is therefore lost; only setEntryList attaches a list.
 */
package com.talnetro.dreader.bookcity.server.model;

import com.talnetro.dreader.base.server.model.BaseModel;

import java.util.ArrayList;

/**
 * 模块入口model对象
 */
public class BcEntryModel extends BaseModel {
    private static final long serialVersionUID = 4048463886494976121L;
    private ArrayList<BcEntryItemM> entryList;
    private String moduleId;
    private boolean isInScreen = false;

    public ArrayList<BcEntryItemM> getEntryList() {
        ArrayList<BcEntryItemM> entryList = this.entryList;
        return entryList == null ? new ArrayList<>() : entryList;
    }

    public String getModuleId() {
        return this.moduleId;
    }

    public boolean isInScreen() {
        return this.isInScreen;
    }

    public void setEntryList(ArrayList<BcEntryItemM> entryList) {
        this.entryList = entryList;
    }

    public void setInScreen(boolean inScreen) {
        this.isInScreen = inScreen;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }
}
