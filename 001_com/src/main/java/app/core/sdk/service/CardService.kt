// Stand-in for the card request SDK's service client (the assistant screen's / ums card service on
// the OEM system; its message protocol is not in the tree): it binds the service the way
// CardReqFacade asks, and answers each request with a failure, since no request can be carried.
package app.core.sdk.service

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.IBinder
import android.util.Log

class CardService {

    @Volatile
    private var binder: IBinder? = null

    private val connection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            binder = service
        }

        override fun onServiceDisconnected(name: ComponentName?) {
            binder = null
        }
    }

    fun bind(context: Context, action: String, packageName: String) {
        val intent = Intent(action).setPackage(packageName)
        val bound = try {
            context.applicationContext.bindService(intent, connection, Context.BIND_AUTO_CREATE)
        } catch (e: SecurityException) {
            false
        }
        Log.i("CardRequestSDK.CardService", "bind $packageName: $bound")
    }

    fun request(serviceType: Int, methodType: Int, bundle: Bundle, callback: RequestCallback) {
        if (binder == null) {
            callback.onFail(-1, "card service not connected")
        } else {
            callback.onFail(-2, "card request $serviceType/$methodType not supported")
        }
    }
}
