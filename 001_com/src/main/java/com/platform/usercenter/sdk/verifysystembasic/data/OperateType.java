package com.platform.usercenter.sdk.verifysystembasic.data;

import com.platform.usercenter.basic.annotation.Keep;

@Keep
public class OperateType {

    /**
     * 检测绑定
     */
    public static final String VERIFY_TYPE = "VERIFY_TYPE";
    /**
     * 完成绑定
     */
    public static final String COMPLETE_TYPE = "COMPLETE_TYPE";
    /**青少年模式绑定*/
    public static final String TEENAGE_TYPE = "TEENAGE_TYPE";
}
