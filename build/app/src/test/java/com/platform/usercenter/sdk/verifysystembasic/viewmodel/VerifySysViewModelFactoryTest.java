package com.platform.usercenter.sdk.verifysystembasic.viewmodel;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import java.util.Collections;
import java.util.Map;
import javax.inject.Provider;
import org.junit.Test;

/** The verify screens' view models come from the Dagger-made factory's map of creators. */
public class VerifySysViewModelFactoryTest {
  static class PageModel extends ViewModel {}
  static class OtherModel extends ViewModel {}

  @Test
  public void aModelIsMadeByItsOwnOrASubtypesCreatorAndAnUnknownOneIsRefused() {
    PageModel made = new PageModel();
    Map<Class<? extends ViewModel>, Provider<ViewModel>> creators =
        Collections.singletonMap(PageModel.class, () -> made);
    ViewModelProvider.Factory factory = VerifySysViewModelFactory_Factory.create(() -> creators).get();

    assertSame(made, factory.create(PageModel.class));
    assertSame(made, factory.create(ViewModel.class));
    assertThrows(IllegalArgumentException.class, () -> factory.create(OtherModel.class));
  }
}
