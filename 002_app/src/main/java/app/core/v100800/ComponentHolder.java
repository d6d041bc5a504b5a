/*
 * Singleton created during class initialization, exposing one shared FrameCache built with
 * argument 0.
 */
package app.core.v100800;

public final class ComponentHolder {
   public static final ComponentHolder INSTANCE;
   public static final FrameCache cache;

   static {
      ComponentHolder instance = new ComponentHolder();
      INSTANCE = instance;
      cache = new FrameCache(0);
   }

   private ComponentHolder() {
   }
}
