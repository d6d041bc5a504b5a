/*
 * Integer codes for the stability and user-experience track categories.
 */
package com.oplus.nearx.track

object TrackType {

    /**
     * 稳定性问题的信息
     */
    const val APPLICATION_STABILITY_IMPROVEMENT = 4

    /**
     * 体验类提升的信息
     */
    const val USER_EXPERIENCE_IMPROVE = 2

}
