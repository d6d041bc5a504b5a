/*
 * Supplies ProtocolHelper to the activity-scoped graph. Because it is ActivityScope, one instance
 * is shared by everything injected from the same VerifySystemBasicComponent.
 */
package com.platform.usercenter.sdk.verifysystembasic.di.module

import com.platform.usercenter.basic.core.mvvm.ProtocolHelper
import com.platform.usercenter.sdk.verifysystembasic.di.scope.ActivityScope
import dagger.Module
import dagger.Provides

@Module
class HelperModule {
    /**
     * 提供ProtocolHelper.
     *
     * @return ProtocolHelper.
     */
    @ActivityScope
    @Provides
    fun provideProtocolHelper(): ProtocolHelper {
        return ProtocolHelper()
    }
}
