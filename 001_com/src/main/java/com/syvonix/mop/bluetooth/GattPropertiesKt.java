package com.syvonix.mop.bluetooth;

import kotlin.jvm.internal.Intrinsics;

import android.bluetooth.BluetoothGattCharacteristic;

import org.jetbrains.annotations.NotNull;

public final class GattPropertiesKt {
    /**
     * Properties of a characteristic tell us about the allowed operations.
     *
     * @see [BluetoothGattCharacteristic.PROPERTY_NOTIFY]
     */
    public static final boolean isNotifySupported(@NotNull BluetoothGattCharacteristic $this$isNotifySupported) {
        Intrinsics.checkNotNullParameter($this$isNotifySupported, "$this$isNotifySupported");
        return ($this$isNotifySupported.getProperties() & 16) > 0;
    }

    /**
     * Properties of a characteristic tell us about the allowed operations.
     *
     * @see [BluetoothGattCharacteristic.PROPERTY_READ]
     */
    public static final boolean isReadSupported(@NotNull BluetoothGattCharacteristic $this$isReadSupported) {
        Intrinsics.checkNotNullParameter($this$isReadSupported, "$this$isReadSupported");
        return ($this$isReadSupported.getProperties() & 2) > 0;
    }

    /**
     * Properties of a characteristic tell us about the allowed operations.
     *
     * @see [BluetoothGattCharacteristic.PROPERTY_WRITE]
     */
    public static final boolean isWriteDefaultSupported(@NotNull BluetoothGattCharacteristic $this$isWriteDefaultSupported) {
        Intrinsics.checkNotNullParameter($this$isWriteDefaultSupported, "$this$isWriteDefaultSupported");
        return ($this$isWriteDefaultSupported.getProperties() & 8) > 0;
    }

    /**
     * Properties of a characteristic tell us about the allowed operations.
     *
     * @see [BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE]
     */
    public static final boolean isWriteNoResponseSupported(@NotNull BluetoothGattCharacteristic $this$isWriteNoResponseSupported) {
        Intrinsics.checkNotNullParameter($this$isWriteNoResponseSupported, "$this$isWriteNoResponseSupported");
        return ($this$isWriteNoResponseSupported.getProperties() & 4) > 0;
    }

    /**
     * Properties of a characteristic tell us about the allowed operations.
     *
     * @see [BluetoothGattCharacteristic.PROPERTY_INDICATE]
     */
    public static final boolean isIndicateSupported(@NotNull BluetoothGattCharacteristic $this$isIndicateSupported) {
        Intrinsics.checkNotNullParameter($this$isIndicateSupported, "$this$isIndicateSupported");
        return ($this$isIndicateSupported.getProperties() & 32) > 0;
    }

    public static final boolean isWriteSupported(@NotNull BluetoothGattCharacteristic $this$isWriteSupported) {
        Intrinsics.checkNotNullParameter($this$isWriteSupported, "$this$isWriteSupported");
        return isWriteDefaultSupported($this$isWriteSupported) || isWriteNoResponseSupported($this$isWriteSupported);
    }
}
