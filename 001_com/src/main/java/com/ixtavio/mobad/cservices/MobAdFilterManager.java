/*
 * Forwards package filter checks and updates, with unchanged arguments, to the filter manager that
 * BizServiceManager returns on each call.
 */
package com.ixtavio.mobad.cservices;

import com.ixtavio.mobad.AdFilterManager;
import com.ixtavio.mobad.bservice.BizServiceManager;

public class MobAdFilterManager implements AdFilterManager {
    @Override
    public boolean checkEnable(String pkgName) {
        return BizServiceManager.getAdFilterManager().checkEnable(pkgName);
    }

    @Override
    public void update(String pkgName, boolean isAdd, int type) {
        BizServiceManager.getAdFilterManager().update(pkgName, isAdd, type);
    }
}
