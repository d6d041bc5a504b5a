/*
 * Maps each Throwable class to a constructor function from createExceptionConstructor, held in a
 * ClassValue so it is computed on first lookup and then reused.
 */
package app.core

import org.codehaus.mojo.animal_sniffer.IgnoreJRERequirement

@IgnoreJRERequirement
internal object ExceptionConstructorCache : ExceptionCache() {
  val constructorCache = object : ClassValue<(Throwable) -> Throwable?>() {
    override fun computeValue(type: Class<*>?): (Throwable) -> Throwable? =
      createExceptionConstructor(type as Class<out Throwable>)
  }

  override fun getConstructor(cause: Class<out Throwable>) = constructorCache[cause]
}
