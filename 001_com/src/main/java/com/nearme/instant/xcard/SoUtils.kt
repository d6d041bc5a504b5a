package com.nearme.instant.xcard

import android.content.Context

/**
 * Stands in for the absent card SDK's native library check (its library list and copy steps are
 * not in the tree): nothing is checked, and the engine's libraries are loaded by name after it.
 */
fun checkSo(context: Context) {
}
