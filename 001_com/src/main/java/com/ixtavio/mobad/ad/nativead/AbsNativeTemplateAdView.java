/*
 * Base template ad view; getAdData returns null unless a subclass overrides it.
 */
package com.ixtavio.mobad.ad.nativead;

public abstract class AbsNativeTemplateAdView implements INativeTempletAdView{
    /**
     * 获取provider原始广告
     * @return 广告数据对象
     */
    public Object getAdData(){
        return null;
    }
}
