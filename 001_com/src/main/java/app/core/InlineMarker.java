/*
 * Static hooks for clearing, flushing, priority, timeout, retries and tag, all with empty bodies,
 * so every call returns without effect.
 */
package app.core;

public class InlineMarker {
   public static void clearAll() {
   }

   public static void flush() {
   }

   public static void setPriority(int priority) {
   }

   public static void setTimeout(int timeoutMs) {
   }

   public static void setRetries(int retryCount) {
   }

   public static void setTag(String tag) {
   }
}
