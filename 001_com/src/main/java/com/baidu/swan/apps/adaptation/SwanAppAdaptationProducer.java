/*
 * Supplies the app's ISwanAppAdaptation. It builds the adaptation through initSwanAppAdaptation on
 * the first getAdaptation call and returns that cached instance afterwards. Here the built
 * instance is a DefaultSwanAppAdaptation.
 */
package com.baidu.swan.apps.adaptation;

import androidx.annotation.NonNull;

import com.baidu.pyramid.annotation.Autowired;
import com.baidu.pyramid.annotation.Inject;
import com.baidu.swan.apps.adaptation.implementation.DefaultSwanAppAdaptation;
import com.baidu.swan.apps.adaptation.interfaces.ISwanAppAdaptation;

@Autowired
public class SwanAppAdaptationProducer {
    private ISwanAppAdaptation mAdaptation;

    @NonNull
    public ISwanAppAdaptation getAdaptation() {
        if (mAdaptation == null) {
            mAdaptation = initSwanAppAdaptation();
        }
        return mAdaptation;
    }

    @Inject(force = false)
    public ISwanAppAdaptation initSwanAppAdaptation() {
        return new DefaultSwanAppAdaptation();
    }
}
