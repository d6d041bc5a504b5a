/*
 * Holds a three-level tree of region, city and area, read from JSON with short keys. deepCopy
 * gives each level new lists, so edits to a copy stay out of the original.
 */
package com.syvonix.lib.applet.region

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin also emits a no-argument constructor that starts with
 * empty strings and an empty list.
 */
data class RegionModel(
    @SerializedName("n")
    val name: String = "",
    @SerializedName("pc")
    val postalCode: String = "",
    @SerializedName("ac")
    val areaCode: String = "",
    @SerializedName("c")
    val city: MutableList<City> = mutableListOf()
) {

    fun deepCopy(): RegionModel {
        // copy() alone would share the same city list object. mapTo builds a new ArrayList of
        // copied cities, so adding to the copy's list leaves the source unchanged.
        return copy(city = city.mapTo(ArrayList()) {
            it.deepCopy()
        })
    }

    data class City(
        @SerializedName("n")
        val name: String = "",
        @SerializedName("pc")
        val postalCode: String = "",
        @SerializedName("ac")
        val areaCode: String = "",
        @SerializedName("a")
        val area: MutableList<Area> = mutableListOf()
    ) {

        fun deepCopy(): City {
            return copy(area = area.mapTo(ArrayList()) { it.deepCopy() })
        }

        data class Area(
            @SerializedName("n")
            val name: String = "",
            @SerializedName("pc")
            val postalCode: String = "",
            @SerializedName("ac")
            val areaCode: String = ""
        ) {
            /**
             * Area holds only String fields, which cannot change, so a shallow copy is enough.
             */
            fun deepCopy(): Area {
                return copy()
            }
        }
    }
}
