/*
 * Pairs a Session2 source with a LocalWeatherLive reading as one value; of is a static factory
 * identical to the constructor, and both public fields remain mutable.
 */
package app.core;

import com.amap.api.services.weather.LocalWeatherLive;

public class WeatherResult {
    public Session2 source;
    public LocalWeatherLive weather;

    public WeatherResult(Session2 source, LocalWeatherLive weather) {
        this.source = source;
        this.weather = weather;
    }

    public static WeatherResult of(Session2 source, LocalWeatherLive weather) {
        return new WeatherResult(source, weather);
    }

    public LocalWeatherLive getWeather() {
        return weather;
    }

    public Session2 getSource() {
        return source;
    }
}
