package app.core;

import java.util.List;
import java.util.concurrent.Executor;

import retrofit2.CallAdapter;
import retrofit2.Converter;

/**
 * The Retrofit set-up an app hands to the account network SDK (AppConfig keeps it): the call adapter and
 * converter factories and the callback executor; DefaultRetrofitConfig supplies none of them.
 */
public interface RetrofitConfig {
    List<CallAdapter.Factory> callAdapterFactories();

    List<Converter.Factory> converterFactories();

    Executor callbackExecutor();
}
