/*
 * Dagger factory that supplies a ProtocolHelper by delegating to the HelperModule given at
 * construction. Both get() and the static provideProtocolHelper() end in the module's own
 * provideProtocolHelper() call.
 */
package com.platform.usercenter.sdk.verifysystembasic.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.platform.usercenter.basic.core.mvvm.ProtocolHelper;

import dagger.internal.DaggerGenerated;

@DaggerGenerated
public final class HelperModule_ProvideProtocolHelperFactory implements Factory<ProtocolHelper> {
  private final HelperModule module;

  public HelperModule_ProvideProtocolHelperFactory(HelperModule module) {
    this.module = module;
  }

  @Override
  public ProtocolHelper get() {
    return provideProtocolHelper(module);
  }

  public static HelperModule_ProvideProtocolHelperFactory create(HelperModule module) {
    return new HelperModule_ProvideProtocolHelperFactory(module);
  }

  /**
   * The static form lets a generated component call the module without a factory object.
   * checkNotNullFromProvides throws if the module method returns null, so callers never receive a
   * null ProtocolHelper.
   */
  public static ProtocolHelper provideProtocolHelper(HelperModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideProtocolHelper());
  }
}
