/*
 * Declares an empty open subclass of AccountPromptActivity, adding no behavior.
 */
package com.nearme.instant.platform.account

open class `AccountPromptActivity$Launcher1` : AccountPromptActivity()
