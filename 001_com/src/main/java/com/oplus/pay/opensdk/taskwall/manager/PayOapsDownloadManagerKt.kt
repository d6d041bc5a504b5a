/*
 * Holds the log tag and meta-data keys read by PayOapsDownloadManager.
 */
@file:JvmName("PayOapsDownloadManagerKt")

package com.oplus.pay.opensdk.taskwall.manager

const val TAG = "PayOapsDownloadManager"
const val KEY_OAPS = "CodeOAPS"
const val SECRET_OAPS = "SecretOAPS"
