/*
 * Resolves a Charset by name through Charset.forName, inlined at each call.
 */
package app.core

import java.nio.charset.Charset

inline fun charsetOf(charsetName: String): Charset = Charset.forName(charsetName)
