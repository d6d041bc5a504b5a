package app.core;

/**
 * The "geolocation_rgc" provider: turns a point into its address (and nearby places) and answers the request's
 * id through the callback; releaseGeocode frees what it holds.
 */
public interface GeocodeProvider {
    void reverseGeocode(int id, ReverseGeocodeRequest request, EventCallback callback);

    void releaseGeocode();
}
