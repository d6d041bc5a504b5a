/*
 * Holds one int split into two 16-bit flag groups: the low group covers bits 0x0001 to 0x0008 and
 * the high group covers 0x00010000 to 0x00080000. Static mask tests and group getters read the
 * groups, setFlags replaces whichever group a value touches, and one boolean test exists per named
 * bit. A separate dirty marker sits alongside the flags.
 */
package app.core;

public class BitFlags {

   /**
    * Starts as FLAG_PRIMARY | FLAG_HIGH_1, so exactly one bit is set in each group.
    */
   public int flags = 0x00010001;

   public static final int FLAG_PRIMARY              = 0x0001;
   public static final int FLAG_SECONDARY            = 0x0002;
   public static final int FLAG_TERTIARY             = 0x0004;
   public static final int FLAG_QUATERNARY           = 0x0008;

   public static final int FLAG_HIGH_1               = 0x00010000;
   public static final int FLAG_HIGH_2               = 0x00020000;
   public static final int FLAG_HIGH_3               = 0x00040000;
   public static final int FLAG_HIGH_4               = 0x00080000;

   public static final int MASK_LOW          = 0x0000FFFF;
   public static final int MASK_HIGH         = 0xFFFF0000;

   /**
    * Independent of flags; setFlags never changes it.
    */
   public boolean dirty = false;

   public static boolean hasLowBits(int flags) {
      return (flags & MASK_LOW) != 0;
   }

   public static boolean hasHighBits(int flags) {
      return (flags & MASK_HIGH) != 0;
   }

   public int getLowBits() {
      return flags & MASK_LOW;
   }

   public int getHighBits() {
      return flags & MASK_HIGH;
   }

   public void setDirty(boolean b) {
      dirty = b;
   }

   // The low and high 16 bits are two flag groups; a value touching a group replaces that group.
   public void setFlags(int f) {
      // Example: flags 0x00010001 with f 0x0004 gives 0x00010004, keeping the high group. An f of
      // 0 touches neither group and leaves flags unchanged.
      if (hasLowBits(f)) {
         flags = (flags & MASK_HIGH) | f;
      }

      // When f has bits in both groups, step one has already copied f's low bits, so this step
      // leaves flags exactly equal to f.
      if (hasHighBits(f)) {
         flags = (flags & MASK_LOW) | f;
      }
   }

   /**
    * Each is* test checks a single named bit, whatever else is set in its group.
    */
   public boolean isPrimary() {
      return (flags & FLAG_PRIMARY) != 0;
   }

   public boolean isSecondary() {
      return (flags & FLAG_SECONDARY) != 0;
   }

   public boolean isTertiary() {
      return (flags & FLAG_TERTIARY) != 0;
   }

   public boolean isQuaternary() {
      return (flags & FLAG_QUATERNARY) != 0;
   }

   public boolean isHigh1() {
      return (flags & FLAG_HIGH_1) != 0;
   }

   public boolean isHigh2() {
      return (flags & FLAG_HIGH_2) != 0;
   }

   public boolean isHigh3() {
      return (flags & FLAG_HIGH_3) != 0;
   }

   public boolean isHigh4() {
      return (flags & FLAG_HIGH_4) != 0;
   }
}
