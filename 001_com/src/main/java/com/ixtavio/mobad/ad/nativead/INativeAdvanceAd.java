package com.ixtavio.mobad.ad.nativead;

import com.ixtavio.mobad.ad.IAd;

/**
 * <p>信息流样式自渲染广告<p/>
 */
public interface INativeAdvanceAd extends IAd{
}
