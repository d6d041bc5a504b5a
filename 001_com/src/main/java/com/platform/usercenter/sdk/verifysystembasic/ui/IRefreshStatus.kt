package com.platform.usercenter.sdk.verifysystembasic.ui

import com.platform.usercenter.sdk.verifysystembasic.data.VerifySysProgressBean

/**
 *  在 ui 改变 和 更新过程:防止重复进行ui的显示
 */
interface IRefreshStatus {
    /**
     * 强制更新
     */
    fun change(progress: VerifySysProgressBean)
}
