/*
 * Zeroes ranges of byte and int arrays by copying from shared 1024-element zero buffers in chunks.
 */
package app.core;

public final class ZeroFiller {
    public static final byte[] ZERO_BYTES = new byte[1024];
   public static final int[] ZERO_INTS = new int[1024];

   // Zeroes count elements starting at offset, copying at most 1024 per step.
   public static void fillZeroBytes(byte[] data, int offset, int count) {
      int i = 0;

      int fillSize;
      for(fillSize = 0; i < count; i += fillSize) {
         // Example: a count of 2500 copies chunks of 1024, 1024 and 452, and a count of zero or
         // less copies nothing.
         fillSize = Math.min(i + 1024, count) - i;
         System.arraycopy(ZERO_BYTES, 0, data, offset + i, fillSize);
      }

   }

   public static void fillZeroInts(int[] data, int offset, int count) {
      int i = 0;

      int fillSize;
      for(fillSize = 0; i < count; i += fillSize) {
         fillSize = Math.min(i + 1024, count) - i;
         System.arraycopy(ZERO_INTS, 0, data, offset + i, fillSize);
      }

   }
}
