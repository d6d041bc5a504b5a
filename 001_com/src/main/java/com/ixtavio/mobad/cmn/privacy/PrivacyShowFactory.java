/*
 * Builds a new PrivacyShowManager on every createPrivacyShowManager call, all sharing the one
 * IPrivacyStarter given at construction, which is stored without a null check.
 */
package com.ixtavio.mobad.cmn.privacy;

import com.ixtavio.mobad.ad.privacy.IPrivacyShowFactory;
import com.ixtavio.mobad.ad.privacy.IPrivacyShowManager;

public class PrivacyShowFactory implements IPrivacyShowFactory {
    private IPrivacyStarter mStarter;

    public PrivacyShowFactory(IPrivacyStarter starter) {
        mStarter = starter;
    }

    @Override
    public IPrivacyShowManager createPrivacyShowManager() {
        return new PrivacyShowManager(mStarter);
    }
}
