/*
 * An abstract RetrofitConfig whose call-adapter factories, converter factories and callback
 * executor all return null, so subclasses override only what they supply.
 */
package app.core;

import java.util.List;
import java.util.concurrent.Executor;

import retrofit2.CallAdapter;
import retrofit2.Converter;

public abstract class DefaultRetrofitConfig implements RetrofitConfig {

    @Override
    public List<CallAdapter.Factory> callAdapterFactories() {
        return null;
    }

    @Override
    public List<Converter.Factory> converterFactories() {
        return null;
    }

    @Override
    public Executor callbackExecutor() {
        return null;
    }
}
