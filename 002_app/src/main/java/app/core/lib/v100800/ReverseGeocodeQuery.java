package app.core.lib.v100800;

/** The parameters of one reverseGeocodeQuery call of the Geolocation feature. */
public final class ReverseGeocodeQuery {
    public boolean includePoi;
    public double latitude;
    public double longitude;
    public String coordType;
    public double poiBoundMeters;
    public int poiMaxNumber;
    public String poiType;

    @Override
    public String toString() {
        return "ReverseGeocodeQuery{latitude=" + latitude + ", longitude=" + longitude + ", includePoi=" + includePoi
                + ", coordType=" + coordType + ", poiBoundMeters=" + poiBoundMeters + ", poiMaxNumber=" + poiMaxNumber
                + ", poiType=" + poiType + "}";
    }
}
