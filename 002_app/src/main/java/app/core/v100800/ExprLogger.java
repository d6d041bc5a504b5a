/*
 * Singleton whose static logError rejects a null message, then writes it at error level under the
 * ExprContext tag.
 */
package app.core.v100800;

import android.util.Log;

public final class ExprLogger {
   public static final app.core.v100800.ExprLogger INSTANCE = new app.core.v100800.ExprLogger();

   public static void logError(String message) {
      Intrinsics.checkNotNullParameter(message, "message");
      Log.e("ExprContext", message);
   }

   private ExprLogger() {
   }
}
