package app.core.common

import android.app.Activity

/** A payment channel; T is the order its pay call takes. */
interface PaymentProvider<T> {
    fun pay(activity: Activity, payInfo: T, payCallback: PayCallback)
}
