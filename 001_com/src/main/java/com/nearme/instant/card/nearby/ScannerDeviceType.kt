package com.nearme.instant.card.nearby

/**
 * Scan kinds compared by ordinal, so BLUETOOTH is 0 and WIFI 1.
 */
enum class ScannerDeviceType() {
    BLUETOOTH,
    WIFI;
}
