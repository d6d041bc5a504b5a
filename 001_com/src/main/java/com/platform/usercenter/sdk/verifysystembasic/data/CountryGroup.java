/*
 * Pairs a list of countries and headers with a string-to-integer map that keeps insertion order.
 */
package com.platform.usercenter.sdk.verifysystembasic.data;

import com.platform.usercenter.basic.annotation.Keep;

import java.util.ArrayList;
import java.util.LinkedHashMap;

@Keep
public class CountryGroup {
    public LinkedHashMap<String, Integer> indexMap = new LinkedHashMap<>();
    public ArrayList<CountryHeader> countries = new ArrayList<>();
}
