/*
 * Biometric prompt settings: only title is required; optional texts default to null and
 * allowedAuthenticators to -1.
 */
package com.platform.usercenter.ac.biometric.data

data class PromptInfo(
    val title: String,
    val subtitle: String? = null,
    val description: String? = null,
    val negativeButtonText: String? = null,
    val confirmationRequired: Boolean = false,
    val allowedAuthenticators: Int = -1
)
