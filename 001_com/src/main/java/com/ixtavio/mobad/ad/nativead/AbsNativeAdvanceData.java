/*
 * Base native advance data; getAdData returns null unless a subclass overrides it.
 */
package com.ixtavio.mobad.ad.nativead;

public abstract class AbsNativeAdvanceData implements INativeAdvanceData {
    /**
     * 获取provider原始广告
     * @return 广告数据对象
     */
    public Object getAdData(){
        return null;
    }
}
