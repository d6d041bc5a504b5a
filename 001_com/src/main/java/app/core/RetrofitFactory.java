package app.core;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Makes the account network SDK's Retrofit services (HostConfigFetcher): calls to baseUrl, bodies as JSON.
 */
public final class RetrofitFactory {
    private RetrofitFactory() {
    }

    public static <T> T create(String baseUrl, Class<T> service) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(service);
    }
}
