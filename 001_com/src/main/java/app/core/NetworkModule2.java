/*
 * Dagger module that includes AndroidInjectionModule and declares no bindings of its own.
 */
package app.core;

import dagger.Module;
import dagger.android.AndroidInjectionModule;

@Module(includes = { AndroidInjectionModule.class })
public abstract class NetworkModule2 {

  private NetworkModule2() {
  }
}
