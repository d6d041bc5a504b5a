/*
 * Registers VerifySystemBasicComponent as a child of any graph that includes this module.
 */
package com.platform.usercenter.sdk.verifysystembasic.di.component

import dagger.Module

@Module(
    subcomponents = [VerifySystemBasicComponent::class]
)
object SubComponentModule
