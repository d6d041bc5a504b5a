/*
 * Passes a filtered package name to the filter reporter that BizServiceManager returns at call
 * time.
 */
package com.ixtavio.mobad.cservices;

import com.ixtavio.mobad.AdFilterReporter;
import com.ixtavio.mobad.bservice.BizServiceManager;

public class MobAdFilterReporter implements AdFilterReporter {

    @Override
    public void reportAdFilter(String pkgName) {
        BizServiceManager.getAdFilterReporter().reportAdFilter(pkgName);
    }
}
