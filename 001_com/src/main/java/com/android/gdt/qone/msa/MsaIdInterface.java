package com.android.gdt.qone.msa;

import android.os.IInterface;

/**
 * The MSA device-id service's binder interface; MsaIdProxy calls it across the binder.
 */
public interface MsaIdInterface extends IInterface {
}
