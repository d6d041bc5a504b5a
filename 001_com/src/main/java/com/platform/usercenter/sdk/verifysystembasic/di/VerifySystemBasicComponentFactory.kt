package com.platform.usercenter.sdk.verifysystembasic.di

import com.platform.usercenter.sdk.verifysystembasic.di.component.VerifySystemBasicComponent

/**
 * Lets callers get the per-screen subcomponent factory without depending on the application
 * component.
 */
interface VerifySystemBasicComponentFactory {
    /**
     * provide verify system basic component factory.
     *
     * @return VerifySystemBasicComponent.Factory.
     */
    fun provideVerifySystemBasicComponentFactory(): VerifySystemBasicComponent.Factory
}
