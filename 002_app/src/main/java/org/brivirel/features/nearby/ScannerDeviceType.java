package org.brivirel.features.nearby;

import app.core.v100800.EnumEntries;

import kotlin.enums.a_2;

/**
 * Ordinals are used as scanner type ids: BLUETOOTH is 0, WIFI is 1, All is 2.
 */
public enum ScannerDeviceType {
   BLUETOOTH,
   WIFI,
   All;

   private static final EnumEntries $ENTRIES = a_2.a(values());

   public static EnumEntries getEntries() {
      return $ENTRIES;
   }
}
