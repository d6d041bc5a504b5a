/*
 * Immutable snapshot of a loading view's state (tip, visibility, cancelability and loading type).
 * It can only be built through the companion create overloads, because the constructor is private.
 */
package com.platform.usercenter.sdk.verifysystembasic.data

/**
 * 通用加载view状态data
 *
 */
class VerifySysProgressBean private constructor(
    val tip: Int,
    val isShow: Boolean,
    val isCancel: Boolean,
    val loadingType: String
) {
    /**
     * The labels use m-prefixed names, which differ from the property names.
     */
    override fun toString(): String {
        return "VerifySysProgressBean(mTip=$tip, mIsShow=$isShow, mIsCancel=$isCancel, mLoadingType='$loadingType')"
    }

    companion object {
        /**
         * Shorthand that passes isCancel as false.
         */
        fun create(tip: Int, isShow: Boolean, loadingType: String): VerifySysProgressBean {
            return create(tip, isShow, false, loadingType)
        }

        fun create(tip: Int, isShow: Boolean, isCancel: Boolean, loadingType: String): VerifySysProgressBean {
            return VerifySysProgressBean(tip, isShow, isCancel, loadingType)
        }
    }
  }
