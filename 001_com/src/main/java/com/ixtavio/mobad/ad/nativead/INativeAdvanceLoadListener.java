package com.ixtavio.mobad.ad.nativead;

/**
 * 素材元素加载监听器
 */
public interface INativeAdvanceLoadListener extends IBaseNativeLoadListener <INativeAdvanceData> {

}
