package com.ixtavio.mobad.ad.privacy;

public interface IPrivacyShowFactory {

    IPrivacyShowManager createPrivacyShowManager();
}
