/*
 * Ranges iBeacons with the AltBeacon BeaconManager inside an Android service that clients start
 * but cannot bind. onCreate adds an iBeacon layout parser and a range notifier, then binds the
 * manager through the consumer object. Intents with the action startBeaconDiscovery or
 * stopBeaconDiscovery start or stop ranging in one stored Region at a time. Each ranging result is
 * cached in beacons and rebroadcast as ACTION_BEACON_UPDATE, limited to receivers holding
 * broadcastPermission(). onDestroy stops ranging, removes the notifier and unbinds, in that order.
 */
package com.syvonix.mop.bluetooth

import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import com.syvonix.lib.applet.modules.common.broadcastPermission
import com.syvonix.lib.applet.modules.log.FLog
import org.altbeacon.beacon.Beacon
import org.altbeacon.beacon.BeaconConsumer
import org.altbeacon.beacon.BeaconManager
import org.altbeacon.beacon.BeaconParser
import org.altbeacon.beacon.RangeNotifier
import org.altbeacon.beacon.Region

class BeaconService : Service() {

    private lateinit var beaconManager: BeaconManager
    private var beacons: List<Beacon> = emptyList()
    /**
     * The one region being ranged, or null when none; startRanging and stopRanging keep it in step
     * with the manager.
     */
    private var region: Region? = null
    /**
     * Kept so onDestroy removes exactly the notifier that onCreate added.
     */
    private var rangeNotifier: RangeNotifier? = null

    override fun onCreate() {
        super.onCreate()
        beaconManager = BeaconManager.getInstanceForApplication(applicationContext)
            .also {
                // iBeacon frame layout
                it.beaconParsers.add(BeaconParser().setBeaconLayout("m:2-3=0215,i:4-19,i:20-21,i:22-23,p:24-24,d:25-25"))
            }
            .apply {
                addRangeNotifier(RangeNotifier { beacons, region ->
                    run {
                        FLog.d("BeaconService", "RangeNotifier:$beacons")
                        this@BeaconService.beacons = beacons.toList()
                        // putParcelableArrayListExtra needs an ArrayList, so the beacons are
                        // copied into one.
                        sendBroadcast(
                            Intent("ACTION_BEACON_UPDATE").putParcelableArrayListExtra(
                                "beacons",
                                ArrayList(beacons)
                            ), broadcastPermission()
                        )
                    }
                }.also { this@BeaconService.rangeNotifier = it })
            }
        BeaconManager.setDebug(true)
        // consumer is a property set during construction, so it already exists here even though it
        // is declared further down.
        beaconManager.bind(consumer)
    }

    /**
     * Returning null means the service can only be driven through start intents handled by
     * onStartCommand.
     */
    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onDestroy() {
        // Ranging stops before the notifier is removed and the manager unbound, so no ranging is
        // left running after the consumer goes.
        stopRanging()
        rangeNotifier?.let { beaconManager.removeRangeNotifier(it) }
        rangeNotifier = null
        beaconManager.unbind(consumer)
        super.onDestroy()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A null intent or any other action does nothing; a start intent without a "region" extra
        // yields null and startRanging returns early.
        when (intent?.action) {
            "startBeaconDiscovery" -> startRanging(intent.getParcelableExtra("region"))
            "stopBeaconDiscovery" -> stopRanging()
        }
        return super.onStartCommand(intent, flags, startId)
    }

    private val consumer = object : BeaconConsumer {
        override fun getApplicationContext(): Context {
            return this@BeaconService.applicationContext
        }

        override fun bindService(intent: Intent, connection: ServiceConnection, flags: Int): Boolean {
            FLog.d("BeaconService", "bindService")
            return this@BeaconService.bindService(intent, connection, flags)
        }

        override fun unbindService(connection: ServiceConnection) {
            this@BeaconService.unbindService(connection)
        }

        override fun onBeaconServiceConnect() {
            FLog.d("BeaconService", "onBeaconServiceConnect")
        }
    }

    /**
     * A null region is ignored; a new region replaces the stored one after ranging in the old one is stopped.
     */
    private fun startRanging(region: Region?) {
        region ?: return
        // Example: starting A and then B stops A and ranges only B; starting A twice stops A and
        // then starts it again.
        this.region?.let { beaconManager.stopRangingBeaconsInRegion(it) }
        this.region = region
        beaconManager.startRangingBeaconsInRegion(region)
        FLog.d("BeaconService", "startBeaconDiscovery:$region")
    }

    private fun stopRanging() {
        // Nothing stored means nothing is ranging, so the call is a no-op.
        if (this.region == null) {
            return
        }
        beaconManager.stopRangingBeaconsInRegion(region!!)
        this.region = null
        FLog.d("BeaconService", "stopBeaconDiscovery")
    }
}
