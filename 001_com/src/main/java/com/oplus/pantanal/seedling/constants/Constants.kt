/*
 * Holds shared constant strings: a package name, a content-provider authority, two support-flag
 * keys and a log tag.
 */
package com.oplus.pantanal.seedling.constants

object Constants {

    const val UMS_PACKAGE_NAME = "com.oplus.pantanal.ums"
    const val CARD_SERVICE_AUTHORITY = "com.oplus.cardservice.repository.provider.CardServiceServerProvider"

    const val KEY_SEEDLING_CARD_SUPPORT = "isSeedlingCardSupport"
    const val KEY_SEEDLING_INTENT_SUPPORT = "isSeedlingIntentSupport"

    const val TAG = "SEEDLING_SUPPORT_SDK(1002004)"
}
