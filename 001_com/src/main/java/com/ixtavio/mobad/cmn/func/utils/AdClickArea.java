/*
 * Fixed set of labels for the area or interaction of an ad that a click is attributed to.
 */
package com.ixtavio.mobad.cmn.func.utils;

public enum AdClickArea {
    VIDEO,
    NON_CLICK_BT,
    CLICK_BT,
    FLOAT_LAYER_CLICK_BT,
    FLOAT_LAYER_NON_CLICK_BT,
    SHAKE,
    LIGHT_INTERACTIVE,
    FLOAT_LAYER_SHAKE,
    FORWARD,
    TILT,
    FLOAT_LAYER_INTERSTITIAL_RETAIN,
    OUT_COUPONS,
    E_COMMERCE_DIALOG_BTN,
    GIFTBOX
}
