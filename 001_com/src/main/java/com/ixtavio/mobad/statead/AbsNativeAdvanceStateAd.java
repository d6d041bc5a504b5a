/*
 * Native advance ad base that fixes AbsNativeBaseStateAd's data type to INativeAdvanceData, so
 * successful loads deliver a list of those; it offers only the listener constructor.
 */
package com.ixtavio.mobad.statead;

import com.ixtavio.mobad.ad.nativead.INativeAdvanceAd;
import com.ixtavio.mobad.ad.nativead.INativeAdvanceData;
import com.ixtavio.mobad.ad.nativead.INativeAdvanceLoadListener;

public abstract class AbsNativeAdvanceStateAd extends AbsNativeBaseStateAd<INativeAdvanceData> implements INativeAdvanceAd {
    public AbsNativeAdvanceStateAd(INativeAdvanceLoadListener funNativeAdListener) {
        super(funNativeAdListener);
    }

}
