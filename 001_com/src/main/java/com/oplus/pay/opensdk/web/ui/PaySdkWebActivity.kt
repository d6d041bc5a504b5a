/*
 * Declares top-level string constants: a coin-partner key and its lock-screen value.
 */
package com.oplus.pay.opensdk.web.ui

const val KEY_COIN_PARTNER = "KEY_COIN_PARTNER"

const val VALUE_COIN_PARTNER = "VALUE_LOCK_SCREEN"
