/*
 * Host configuration service whose only method reports that the host depends on T7, always
 * returning true.
 */
package com.baidu.swan.facade.bdtls;

import com.baidu.pyramid.annotation.Service;
import com.baidu.swan.apps.adaptation.interfaces.IHostRelatedConfig;

@Service
public class SwanHostRelatedConfigImpl implements IHostRelatedConfig {
    @Override
    public boolean dependOnT7() {
        return true;
    }
}
