package app.core;

import java.util.Objects;

/**
 * A place found by the map widget's searches (a POI or a reverse-geocoded point): equal places
 * have equal fields, so a result list holds each once.
 */
public class PoiInfo {
    public String title;
    public String snippet;
    public String city;
    public String coordType;
    public double latitude;
    public double longitude;

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof PoiInfo)) {
            return false;
        }
        PoiInfo other = (PoiInfo) o;
        return Double.compare(latitude, other.latitude) == 0 && Double.compare(longitude, other.longitude) == 0
                && Objects.equals(title, other.title) && Objects.equals(snippet, other.snippet)
                && Objects.equals(city, other.city) && Objects.equals(coordType, other.coordType);
    }

    @Override
    public int hashCode() {
        return Objects.hash(title, snippet, city, coordType, latitude, longitude);
    }
}
