/*
 * Class with no fields or methods; its public constructor ignores its argument and delegates to
 * the private one.
 */
package app.core.v100800;

public final class ConstantsHolder10 {

   public ConstantsHolder10(int unused) {
      this();
   }

   private ConstantsHolder10() {
   }
}
