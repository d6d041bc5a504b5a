/*
 * ValueProvider that holds no state and returns Boolean.TRUE on every call.
 */
package app.core.v100800;

public final class TrueSupplier implements ValueProvider {

   @Override
   public final Object get() {
      return Boolean.TRUE;
   }
}
