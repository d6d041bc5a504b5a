package com.platform.usercenter.sdk.verifysystembasic.di.component;

import android.content.Context;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.platform.usercenter.basic.core.mvvm.ProtocolHelper;
import com.platform.usercenter.network.NetworkModule;
import com.platform.usercenter.sdk.verifysystembasic.VerifySysNetworkConfigModule;
import com.platform.usercenter.sdk.verifysystembasic.VerifySysNetworkConfigModule_ProvideLogInterceptorFactory;
import com.platform.usercenter.sdk.verifysystembasic.di.module.HelperModule;
import com.platform.usercenter.sdk.verifysystembasic.di.module.HelperModule_ProvideProtocolHelperFactory;
import com.platform.usercenter.sdk.verifysystembasic.di.module.VerifySysNetworkModule;
import com.platform.usercenter.sdk.verifysystembasic.di.module.VerifySysNetworkModule_ProvideNetworkModuleFactory;
import com.platform.usercenter.sdk.verifysystembasic.di.module.VerifySysNetworkModule_ProvideNormalRetrofitFactory;
import com.platform.usercenter.sdk.verifysystembasic.di.module.VerifySysRepositoryModule;
import com.platform.usercenter.sdk.verifysystembasic.di.module.VerifySysRepositoryModule_ProvideVerifySysDataSourceFactory;
import com.platform.usercenter.sdk.verifysystembasic.repository.IVerifySysBasicRepository;
import com.platform.usercenter.sdk.verifysystembasic.repository.VerifySysBasicRepository_Factory;
import com.platform.usercenter.sdk.verifysystembasic.repository.remote.RemoteVerifySysBasicDataSource;
import com.platform.usercenter.sdk.verifysystembasic.ui.TeenageAuthActivity;
import com.platform.usercenter.sdk.verifysystembasic.ui.TeenageAuthActivity_MembersInjector;
import com.platform.usercenter.sdk.verifysystembasic.ui.TeenageFragment;
import com.platform.usercenter.sdk.verifysystembasic.ui.VerifySysMainFragment;
import com.platform.usercenter.sdk.verifysystembasic.ui.VerifySysMainFragment_MembersInjector;
import com.platform.usercenter.sdk.verifysystembasic.ui.VerifySystemBasicMainActivity;
import com.platform.usercenter.sdk.verifysystembasic.ui.VerifySystemBasicMainActivity_MembersInjector;
import com.platform.usercenter.sdk.verifysystembasic.viewmodel.SessionViewModel;
import com.platform.usercenter.sdk.verifysystembasic.viewmodel.VerifySysBasicViewModel;
import com.platform.usercenter.sdk.verifysystembasic.viewmodel.VerifySysBasicViewModel_Factory;
import com.platform.usercenter.sdk.verifysystembasic.viewmodel.VerifySysViewModelFactory_Factory;
import com.platform.usercenter.sdk.verifysystembasic.webview.executor.GetCaptchaExecutor;
import com.platform.usercenter.sdk.verifysystembasic.webview.executor.GetCaptchaExecutor_MembersInjector;
import com.platform.usercenter.sdk.verifysystembasic.webview.executor.SelectCountryH5ContainerFragment;
import com.platform.usercenter.sdk.verifysystembasic.webview.executor.SelectCountryH5ContainerFragment_MembersInjector;

import dagger.internal.DaggerGenerated;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.MapProviderFactory;
import dagger.internal.Preconditions;

import java.util.Map;

import javax.inject.Provider;

import okhttp3.Interceptor;
import retrofit2.Retrofit;

/**
 * The component Dagger's generator writes for ApplicationComponent (its network modules, singleton
 * scope) and its VerifySystemBasicComponent (repository, view models, protocol helper, activity
 * scope; the screens' field injection through their MembersInjectors).
 */
@DaggerGenerated
public final class DaggerApplicationComponent {
  private DaggerApplicationComponent() {
  }

  public static ApplicationComponent.Factory factory() {
    return new Factory();
  }

  private static final class Factory implements ApplicationComponent.Factory {
    @Override
    public ApplicationComponent create(Context applicationContext,
        VerifySysNetworkModule verifySysNetworkModule) {
      Preconditions.checkNotNull(applicationContext);
      Preconditions.checkNotNull(verifySysNetworkModule);
      return new ApplicationComponentImpl(verifySysNetworkModule, new VerifySysNetworkConfigModule(), applicationContext);
    }
  }

  private static final class VerifySystemBasicComponentFactory implements VerifySystemBasicComponent.Factory {
    private final ApplicationComponentImpl applicationComponentImpl;

    private VerifySystemBasicComponentFactory(ApplicationComponentImpl applicationComponentImpl) {
      this.applicationComponentImpl = applicationComponentImpl;
    }

    @Override
    public VerifySystemBasicComponent create() {
      return new VerifySystemBasicComponentImpl(applicationComponentImpl, new VerifySysRepositoryModule(), new HelperModule());
    }
  }

  private static final class VerifySystemBasicComponentImpl implements VerifySystemBasicComponent {
    private final VerifySystemBasicComponentImpl verifySystemBasicComponentImpl = this;

    private Provider<VerifySystemBasicComponent> verifySystemBasicComponentProvider;

    private Provider<RemoteVerifySysBasicDataSource> provideVerifySysDataSourceProvider;

    private Provider<IVerifySysBasicRepository> bindVerifySysRepositoryProvider;

    private Provider<ProtocolHelper> provideProtocolHelperProvider;

    private Provider<VerifySysBasicViewModel> verifySysBasicViewModelProvider;

    private Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> mapOfClassOfAndProviderOfViewModelProvider;

    private Provider<ViewModelProvider.Factory> buildViewModelFactoryProvider;

    @SuppressWarnings({"unchecked", "rawtypes"})
    private VerifySystemBasicComponentImpl(ApplicationComponentImpl applicationComponentImpl,
        VerifySysRepositoryModule verifySysRepositoryModuleParam, HelperModule helperModuleParam) {
      this.verifySystemBasicComponentProvider = InstanceFactory.create((VerifySystemBasicComponent) verifySystemBasicComponentImpl);
      this.provideVerifySysDataSourceProvider = DoubleCheck.provider(VerifySysRepositoryModule_ProvideVerifySysDataSourceFactory.create(verifySysRepositoryModuleParam, applicationComponentImpl.provideNormalRetrofitProvider));
      this.bindVerifySysRepositoryProvider = DoubleCheck.provider((Provider) VerifySysBasicRepository_Factory.create(provideVerifySysDataSourceProvider));
      this.provideProtocolHelperProvider = DoubleCheck.provider(HelperModule_ProvideProtocolHelperFactory.create(helperModuleParam));
      this.verifySysBasicViewModelProvider = VerifySysBasicViewModel_Factory.create(bindVerifySysRepositoryProvider, provideProtocolHelperProvider);
      this.mapOfClassOfAndProviderOfViewModelProvider = MapProviderFactory.<Class<? extends ViewModel>, ViewModel>builder(2)
          .put(SessionViewModel.class, (Provider) (Provider<SessionViewModel>) SessionViewModel::new)
          .put(VerifySysBasicViewModel.class, (Provider) verifySysBasicViewModelProvider)
          .build();
      this.buildViewModelFactoryProvider = DoubleCheck.provider((Provider) VerifySysViewModelFactory_Factory.create(mapOfClassOfAndProviderOfViewModelProvider));
    }

    @Override
    public void inject(TeenageFragment obj) {
    }

    @Override
    public void inject(VerifySystemBasicMainActivity obj) {
      VerifySystemBasicMainActivity_MembersInjector.injectMVerifySystemBasicComponent(obj, verifySystemBasicComponentProvider.get());
      VerifySystemBasicMainActivity_MembersInjector.injectMFactoryProvider(obj, buildViewModelFactoryProvider);
      VerifySystemBasicMainActivity_MembersInjector.injectMFactory(obj, buildViewModelFactoryProvider.get());
    }

    @Override
    public void inject(VerifySysMainFragment obj) {
      VerifySysMainFragment_MembersInjector.injectMFactory(obj, buildViewModelFactoryProvider.get());
    }

    @Override
    public void inject(TeenageAuthActivity obj) {
      TeenageAuthActivity_MembersInjector.injectMFactoryProvider(obj, buildViewModelFactoryProvider);
      TeenageAuthActivity_MembersInjector.injectMFactory(obj, buildViewModelFactoryProvider.get());
    }

    @Override
    public void inject(GetCaptchaExecutor obj) {
      GetCaptchaExecutor_MembersInjector.injectMFactoryProvider(obj, buildViewModelFactoryProvider);
    }

    @Override
    public void inject(SelectCountryH5ContainerFragment obj) {
      SelectCountryH5ContainerFragment_MembersInjector.injectMFactoryProvider(obj, buildViewModelFactoryProvider);
    }
  }

  private static final class ApplicationComponentImpl implements ApplicationComponent {
    private final ApplicationComponentImpl applicationComponentImpl = this;

    private Provider<Interceptor> provideLogInterceptorProvider;

    private Provider<NetworkModule.Builder> provideNetworkModuleProvider;

    private Provider<Retrofit> provideNormalRetrofitProvider;

    private ApplicationComponentImpl(VerifySysNetworkModule verifySysNetworkModuleParam,
        VerifySysNetworkConfigModule verifySysNetworkConfigModuleParam, Context applicationContextParam) {
      this.provideLogInterceptorProvider = DoubleCheck.provider(VerifySysNetworkConfigModule_ProvideLogInterceptorFactory.create(verifySysNetworkConfigModuleParam));
      this.provideNetworkModuleProvider = DoubleCheck.provider(VerifySysNetworkModule_ProvideNetworkModuleFactory.create(verifySysNetworkModuleParam, provideLogInterceptorProvider));
      this.provideNormalRetrofitProvider = DoubleCheck.provider(VerifySysNetworkModule_ProvideNormalRetrofitFactory.create(verifySysNetworkModuleParam, provideNetworkModuleProvider));
    }

    @Override
    public Retrofit getRetrofit() {
      return provideNormalRetrofitProvider.get();
    }

    @Override
    public VerifySystemBasicComponent.Factory provideVerifySystemBasicComponentFactory() {
      return new VerifySystemBasicComponentFactory(applicationComponentImpl);
    }
  }
}
