/*
 * Holds a named place with coordinates, address and city, using 701 as a marker for coordinates
 * that are not set. equals and hashCode use the same five fields, and toString quotes the three
 * text fields.
 */
package app.core;

import java.util.Objects;

public class LocationInfo {
	public double latitude;
	public double longitude;
	public String name;
	public String address;
	public String city;

	public LocationInfo() {
		// 701 exceeds the 700 limit in isValid, so a default instance is invalid until both
		// coordinates are set; city stays null.
		this.latitude = 701.0;
		this.longitude = 701.0;
		this.name = "";
		this.address = "";
	}

	public LocationInfo(double latitude, double longitude, String name, String address, String city) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.name = name;
		this.address = address;
		this.city = city;
	}

	public boolean isValid() {
		// Any value up to 700 passes, negatives included; latitude 700.0 with longitude 701.0 is
		// invalid because the longitude exceeds 700.
		return !(this.latitude > 700.0) && !(this.longitude > 700.0);
	}

	public boolean equals(Object object) {
		if(!(object instanceof LocationInfo)) {
			return false;
		} else {
			LocationInfo info = (LocationInfo)object;
			// Compares the doubles by bit pattern, so NaN equals NaN and 0.0 differs from -0.0; a
			// null name or address throws.
			return Double.doubleToLongBits(info.latitude) == Double.doubleToLongBits(this.latitude) && Double.doubleToLongBits(info.longitude) == Double.doubleToLongBits(this.longitude) && info.name.equals(this.name) && info.address.equals(this.address) && Objects.equals(info.city, this.city);
		}
	}

	public int hashCode() {
		// Boxed doubles hash by their bit pattern, which matches the bit comparison in equals, and
		// a null city is allowed.
		return Objects.hash(this.latitude, this.longitude, this.name, this.address, this.city);
	}

	public String toString() {
		return "LocationInfo{latitude=" + this.latitude + ", longitude=" + this.longitude + ", name=\'" + this.name + '\'' + ", address=\'" + this.address + '\'' + ", city=\'" + this.city + '\'' + '}';
	}
}
