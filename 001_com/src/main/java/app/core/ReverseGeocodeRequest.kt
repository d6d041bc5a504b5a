package app.core

/** A reverse geocode query as a card asks it (Geolocation's reverseGeocodeQuery parameters). */
class ReverseGeocodeRequest {
    var latitude: Double = 0.0
    var longitude: Double = 0.0
    var coordType: String = ""
    var includePoiInfo: Boolean = false
    var poiBoundMeters: Double = 0.0
    var poiMaxNumber: Int = 0
    var poiType: String = ""
}
