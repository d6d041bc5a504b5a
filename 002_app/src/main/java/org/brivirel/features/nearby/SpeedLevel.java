/*
 * Scan speed levels, each mapped to an integer that shrinks as speed rises, from Minimal's 10 to
 * Maximal's 1; NearbyDevice defaults to Medium's 3.
 */
package org.brivirel.features.nearby;

import kotlin.enums.EnumEntries;

import kotlin.enums.EnumEntriesKt;

public enum SpeedLevel {
   Minimal(10),
   Low(5),
   Medium(3),
   High(2),
   Maximal(1);

   private final int value;
   private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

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
