package com.heytap.nearx.tangramconfig.impl

/**
 * Identity function: returns each string unchanged as a CharSequence.
 */
internal object EntityDBProviderQueryParamsWhereClosure : (String) -> CharSequence {
    override fun invoke(it: String): CharSequence {
        return it
    }
}
