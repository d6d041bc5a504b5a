package app.core;

import android.content.Context;

/**
 * Weather requests share this endpoint path; the subclass types decide the payload and result.
 */
public abstract class WeatherRequestBase<T, V> extends com.amap.api.col.s.f<T, V> {
    public WeatherRequestBase(Context context, T t) {
        super(context, t);
    }

    public final T getRequestData() {
        return this.b;
    }

    @Override // com.amap.api.col.s.f
    public String b() {
        // The host comes from the SDK's config at call time, so a change of base URL takes effect on
        // later requests.
        return com.amap.api.col.s.m.a() + "/weather/weatherInfo?";
    }
}
