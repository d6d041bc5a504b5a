/*
 * Defines the shared log tag and default key alias. It also has a factory function named like the
 * interface, so callers write CryptographyManager() and get CryptographyManagerImpl.
 */
@file:JvmName("CryptographyManagerKt")

package com.platform.usercenter.ac.biometric

import android.os.Build

import androidx.annotation.RequiresApi

const val TAG = "CryptographyManager"

const val KEY_NAME = "account_biometric"

@RequiresApi(Build.VERSION_CODES.N)
fun CryptographyManager(): CryptographyManager = CryptographyManagerImpl()
