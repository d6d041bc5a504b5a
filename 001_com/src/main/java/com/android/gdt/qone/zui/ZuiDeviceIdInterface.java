package com.android.gdt.qone.zui;

import android.os.IInterface;

/**
 * The ZUI device-id service's binder interface; ZuiDeviceIdProxy calls it across the binder.
 */
public interface ZuiDeviceIdInterface extends IInterface {
}
