package org.brivirel.features.nearby;

import app.core.v100800.EnumEntries;

import kotlin.enums.a_2;

/**
 * A lower value means faster: Maximal is 1 and Minimal is 10. Medium (3) is the default in
 * startScanBluetooth.
 */
public enum SpeedLevel {
   Minimal(10),
   Low(5),
   Medium(3),
   High(2),
   Maximal(1);

   private final int value;
   private static final EnumEntries $ENTRIES = a_2.a(values());

   private SpeedLevel(int value) {
      this.value = value;
   }

   public static EnumEntries getEntries() {
      return $ENTRIES;
   }

   public final int getValue() {
      return this.value;
   }
}
