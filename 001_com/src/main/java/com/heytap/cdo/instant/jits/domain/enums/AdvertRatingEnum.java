/*
 * Maps five advert ratings between an integer value from 1 to 5 and a one-letter description, with
 * lookups in both directions that return null instead of failing.
 */
package com.heytap.cdo.instant.jits.domain.enums;

public enum AdvertRatingEnum {

	A(1, "A"),
	B(2, "B"),
	C(3, "C"),
	D(4, "D"),
	S(5, "S"),
	;

	private final Integer ratingValue;

	private final String ratingDesc;

	AdvertRatingEnum(Integer ratingValue, String ratingDesc) {
		this.ratingValue = ratingValue;
		this.ratingDesc = ratingDesc;
	}

	/**
	 * Scans values() in declaration order. Null, or any number outside 1 to 5, gives null; 5 gives
	 * "S".
	 */
	public static String getRatingDesc(Integer ratingValue) {
		if (ratingValue == null) {
			return null;
		}
		for (AdvertRatingEnum tmp : AdvertRatingEnum.values()) {
			if (tmp.getRatingValue().equals(ratingValue)) {
				return tmp.getRatingDesc();
			}
		}
		return null;
	}

	/**
	 * Matching is exact and case-sensitive, so "S" gives 5 but "s" or " S" gives null.
	 */
	public static Integer getRatingValue(String ratingDesc) {
		if (ratingDesc == null) {
			return null;
		}
		for (AdvertRatingEnum tmp : AdvertRatingEnum.values()) {
			if (tmp.getRatingDesc().equals(ratingDesc)) {
				return tmp.getRatingValue();
			}
		}
		return null;
	}

	/**
	 * True only for 1 through 5; null and 0 are false.
	 */
	public static boolean isValidRating(Integer rating) {
		return getRatingDesc(rating) != null;
	}

	public String getRatingDesc() {
		return ratingDesc;
	}

	public Integer getRatingValue() {
		return ratingValue;
	}


}
