// Stand-in for com.baidu.ubc.service.ExternalServiceManager of Baidu's UBC statistics library (no
// registry serves it): called members only. The privacy answer is the one the host set; the
// uploader is Baidu's statistics server, which this build has none of.
package com.baidu.ubc.service;

import com.baidu.ubc.IUBCUploader;
import com.baidu.ubc.inter.IExternalService;

public class ExternalServiceManager implements IExternalService {
    @Override
    public boolean isAgreePrivacy() {
        return UBCInitConfig.isAgreePrivacy();
    }

    public IUBCUploader getUBCUploader() {
        return null;
    }
}
