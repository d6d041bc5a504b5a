package app.core;

import android.content.Context;

/**
 * Weather requests share this endpoint path; the subclass types decide the payload and result.
 */
public abstract class WeatherRequestBase<T, V> extends com.amap.api.col.s.j<T, V> {
    public WeatherRequestBase(Context context, T t) {
        super(context, t);
    }

    public final T getRequestData() {
        return this.n;
    }

    @Override // com.amap.api.col.s.j
    public String q() {
        // The host comes from ConfigHelper2 at call time, so a change of base URL takes effect on
        // later requests.
        return ConfigHelper2.getBaseUrl() + "/weather/weatherInfo?";
    }
}
