/*
 * Package-level tag used for logging and as the panel dialog's fragment tag.
 */
@file:JvmName("VerifySysBasicWebExtFragmentKt")

package com.platform.usercenter.sdk.verifysystembasic.ui.webview

const val TAG = "VerifySysBasicWebExtFragment"
