package com.syvonix.lib.applet.utils

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.syvonix.lib.applet.main.host.Host

/** Registered while an applet runs for the service bridge / cookie broadcasts; their extras are not in the tree (nor a sender): it does nothing. */
class ServiceBridgeReceiver(host: Host) : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
    }
}
