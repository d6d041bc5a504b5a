/*
 * Holds one nullable value, exposed to Java as a plain field.
 */
package app.core

import kotlin.jvm.JvmField

class WrappedValue(@JvmField val element: Any?)
