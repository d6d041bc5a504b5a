package com.nearme.instant.calibration

import android.os.Binder
import android.os.IBinder
import android.os.IInterface

/**
 * The card provider's "createCalibrationProvider" binder. The tree has no calibration binder interface
 * and no card-side client of it (service.simCalibration calls CalibrationManager in its own process),
 * so it serves no calls.
 */
class CalibrationProviderImpl : Binder(), IInterface {
    override fun asBinder(): IBinder = this
}
