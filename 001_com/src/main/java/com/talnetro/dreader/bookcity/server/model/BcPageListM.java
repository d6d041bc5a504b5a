/*
 * Wraps a page of modules plus a more-pages flag, both read only through getters. isHasMore is
 * true only when hasMore equals 1, so 0 or 2 give false.
 */
package com.talnetro.dreader.bookcity.server.model;

import com.talnetro.dreader.base.server.model.BaseModel;

import java.util.ArrayList;

/**
 * 列表页（即书城首屏的各tab key页）的list数据
 */
public class BcPageListM extends BaseModel {
    private static final long serialVersionUID = 5434921957120335584L;
    private int hasMore;
    private ArrayList<BcModulesM> modules;

    public ArrayList<BcModulesM> getModules() {
        ArrayList<BcModulesM> modules = this.modules;
        return modules == null ? new ArrayList<>() : modules;
    }

    public boolean isHasMore() {
        return this.hasMore == 1;
    }
}
