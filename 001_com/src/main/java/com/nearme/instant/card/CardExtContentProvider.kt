/*
 * Gives callers service binders and small values through ContentProvider.call. doCall first
 * requires that SystemPermissionUtil.isCallerAllowed passes for the calling uid and that
 * FlagHelper.isEnabled is true; if either fails, the caller gets null. Otherwise the method name
 * picks a branch. Most branches build a new Bundle with a binder or value under "result", obtained
 * from ProviderManager by name, from a singleton, by reflection from a class name, or by creating
 * a new object. Any other name falls through to the base class's doCall.
 */
package com.nearme.instant.card

import android.os.Binder
import android.os.Bundle
import android.os.IInterface
import app.core.SystemPermissionUtil
import app.core.ConnectivityProvider
import app.core.DataUsageHelper
import app.core.FlagHelper
import app.core.CardDownloadService as ImageLoaderService
import app.core.PhotoCardService
import app.core.CardSystemServiceBinder as SystemProviderBinder
import com.nearme.common.util.AppUtil
import com.nearme.instant.barcode.BarCodeProviderImpl
import com.nearme.instant.bussiness.FlavorDifference
import com.nearme.instant.calibration.CalibrationProviderImpl
import com.nearme.instant.card.nearby.NearByScannerServiceImpl
import com.nearme.instant.card.nearby.ScannerDeviceType
import com.nearme.instant.wxmimiprogram.MiniProgramProviderImpl
import org.brivirel.AbstractContentProvider
import org.brivirel.common.utils.ReflectUtils
import org.brivirel.common.utils.tryGetInstance
import org.brivirel.runtime.ProviderManager

class CardExtContentProvider : AbstractContentProvider() {
    /**
     * The check runs on every call, so it always uses the uid of the binder transaction being
     * served.
     */
    override fun doCall(method: String?, arg: String?, extras: Bundle?): Bundle? =
        when (SystemPermissionUtil.isCallerAllowed(context, Binder.getCallingUid()) && FlagHelper.isEnabled() ) {
            true -> {
                when (method) {
                    sCreateWXMiniProgramProvider -> {
                        Bundle().apply {
                            putBinder("result", MiniProgramProviderImpl().asBinder())
                        }
                    }
                    // If extras has a type equal to ScannerDeviceType.WIFI.ordinal, the new
                    // scanner handles the command at once and an empty Bundle is returned. Any
                    // other type, or null extras, returns the scanner itself as the "result"
                    // binder.
                    sCreateNearByScanner -> {
                        val bundle = Bundle()
                        val scanner = NearByScannerServiceImpl()
                        if (extras != null && extras.getInt("type") == ScannerDeviceType.WIFI.ordinal) {
                            scanner.handleCommand(extras)
                        } else {
                            bundle.apply {
                                putBinder("result", scanner)
                            }
                        }
                    }
                    // The operator string comes from the provider registered as
                    // "ConnectivityProvider" and is computed with the application context, not
                    // this provider's context.
                    GET_SIM_OPERATORS -> {
                        (ProviderManager.getDefault().getProvider("ConnectivityProvider") as ConnectivityProvider).run {
                            Bundle().apply {
                                putString("result", getSimOperators(AppUtil.getAppContext()))
                            }
                        }
                    }

                    // The binder comes from CardDownloadService.getInstance(), imported here as
                    // ImageLoaderService, so every caller gets it from the same instance.
                    sCreateImageLoader -> {
                        Bundle().apply {
                            putBinder("result", ImageLoaderService.getInstance().getBinder())
                        }
                    }
                    // FlavorDifference writes into the Bundle itself; this branch adds no keys of
                    // its own.
                    sCreateSceneServiceProvider -> {
                        Bundle().apply {
                            FlavorDifference.putAwarenessBinder(this)
                        }
                    }
                    sCreateMarketBookProvider -> {
                        Bundle().apply {
                            FlavorDifference.putAppListBinder(this)
                        }
                    }
                    // The lookup uses a nullable cast. If "INetworkProvider" is not found,
                    // "result" holds a null binder.
                    sCreateNetProvider -> {
                        Bundle().apply {
                            putBinder("result", (ProviderManager.getDefault().getProvider("INetworkProvider") as INetworkProvider?)?.asBinder())
                        }
                    }
                    // DataUsageHelper receives this provider, its context and the raw extras. Its
                    // boolean answer is stored under "result".
                    sQueryDataUsage -> {
                        Bundle().apply {
                            putBoolean("result", DataUsageHelper.queryDataUsage(this@CardExtContentProvider, context, extras))
                        }
                    }
                    // The class is looked up by name and its static getInstance is called with no
                    // arguments. A null return leaves a null binder under "result".
                    sCreateAccountProvider -> {
                        Bundle().apply {
                            putBinder("result", (ReflectUtils.invokeMethod(
                                    "com.nearme.instant.account.AccountProviderBinderImpl",
                                    null,
                                    "getInstance",
                                    null,
                                    null
                            ) as IInterface?)?.asBinder())
                        }
                    }
                    // The location binder is obtained through tryGetInstance with the class name
                    // and null for the remaining arguments. A null instance becomes a null
                    // "result" binder.
                    sCreateHostLocationAsyncProvider -> {
                        Bundle().apply {
                            putBinder("result", (tryGetInstance<IInterface>(
                                    "org.brivirel.features.geolocation.provider.HostLocationAsyncProviderBinderImpl",
                                    null,
                                    null,
                                    null
                            ) as IInterface?)?.asBinder())
                        }
                    }
                    // Uses the same reflective getInstance pattern as the account branch, with a
                    // different class name.
                    sCreateOPPOAccountProvider -> {
                        Bundle().apply {
                            putBinder("result", (ReflectUtils.invokeMethod(
                                    "com.nearme.instant.oppoaccount.OPPOAccountProviderBinderImpl",
                                    null,
                                    "getInstance",
                                    null,
                                    null
                            ) as IInterface?)?.asBinder())
                        }
                    }
                    sCreateMediaProvider -> {
                        Bundle().apply {
                            // arg is passed straight to PhotoCardService and may be null.
                            putBinder("result", PhotoCardService(arg))
                        }
                    }
                    // Each call creates a new SystemProviderBinder, which is
                    // CardSystemServiceBinder under an import alias.
                    sCreateSystemProvider -> {
                        Bundle().apply {
                            putBinder("result", SystemProviderBinder())
                        }
                    }
                    // A new BarCodeProviderImpl is created for every call; instances are not
                    // shared between callers.
                    sCreateBarCodeProvider -> {
                        Bundle().apply {
                            putBinder(
                                "result",
                                BarCodeProviderImpl().asBinder()
                            )
                        }
                    }
                    sCreateCalibrationProvider -> {
                        Bundle().apply {
                            putBinder("result", CalibrationProviderImpl().asBinder())
                        }
                    }
                    // The reflected singleton is cast to INearmePackageProvider before its binder
                    // is taken. A null instance gives a null "result".
                    sCreateNearmePackageProvider -> {
                        Bundle().apply {
                            putBinder("result", (ReflectUtils.invokeMethod(
                                    "com.nearme.instant.platform.impl.NearmePackageBinderImpl",
                                    null,
                                    "getInstance",
                                    null,
                                    null
                            ) as INearmePackageProvider?)?.asBinder())
                        }
                    }
                    else -> {
                        // Any method name not listed above, including null, is passed to the base
                        // class unchanged.
                        super.doCall(method, arg, extras)
                    }
                }
            }
            // A refused caller, or a disabled flag, gets null rather than a Bundle with an error
            // code.
            false -> null
        }

    companion object {
        /**
         * Each constant is the exact method string that doCall compares against. A caller must
         * pass the same string to reach its branch.
         */
        const val sCreateWXMiniProgramProvider = "createWXMiniProgramProvider"
        //扫描仪共享
        const val sCreateNearByScanner = "createNearbyScanner"
        //get sim operators
        const val GET_SIM_OPERATORS = "getSimOperators"

        //get image loader
        const val sCreateImageLoader = "createImageLoader"

        //get scene service
        const val sCreateSceneServiceProvider = "createSceneServiceProvider"
        const val sCreateMarketBookProvider = "createMarketBookProvider"

        //get network provider
        const val sCreateNetProvider = "createNetProvider"
        const val sQueryDataUsage = "queryDataUsage"
        //账号服务
        const val sCreateAccountProvider = "createAccountProvider"
        const val sCreateOPPOAccountProvider = "createOPPOAccountProvider"

        //get host location
        const val sCreateHostLocationAsyncProvider = "createHostLocationAsyncProvider"

        //get system provider
        const val sCreateSystemProvider = "createSystemProvider"

        /**
         * The call's arg is forwarded to the PhotoCardService constructor.
         */
        const val sCreateMediaProvider = "createMediaProvider"

        //get bar code
        const val sCreateBarCodeProvider = "createBarCodeProvider"

        //calibration
        const val sCreateCalibrationProvider = "createCalibrationProvider"

        const val sCreateNearmePackageProvider = "createNearmePackageProvider"
    }
}
