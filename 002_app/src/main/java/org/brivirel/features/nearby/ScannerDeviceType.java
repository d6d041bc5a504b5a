/*
 * Device kinds for nearby scanning; NearbyDevice sends their ordinals as type codes, so the
 * declaration order matters.
 */
package org.brivirel.features.nearby;

import kotlin.enums.EnumEntries;

import kotlin.enums.EnumEntriesKt;

public enum ScannerDeviceType {
   BLUETOOTH,
   WIFI,
   All;

   private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

   public static EnumEntries getEntries() {
      return $ENTRIES;
   }
}
