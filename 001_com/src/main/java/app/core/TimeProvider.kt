/*
 * Supplies the current time through a replaceable Clock so that time can be frozen. The clock is
 * stored as Any? and cast back on each read. Below Android O only System.currentTimeMillis is
 * used. From O on, setFixedTime installs a fixed clock that currentTimeMillis and getNow report
 * until resetClock restores the system-default clock.
 */
package app.core

import android.os.Build
import com.heytap.annotation.RequiresApi
import java.time.Clock
import java.time.LocalDateTime
import java.time.ZoneId

object TimeProvider {
    private var overrideClock: Any? = null

    fun currentTimeMillis(): Long {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val clock = overrideClock as? Clock
            if (clock != null) {
                return clock.millis()
            }
            // When no clock is set, the first call installs the system-default clock but still
            // answers from System.currentTimeMillis; later calls read that clock.
            ensureClock()
            return System.currentTimeMillis()
        }

        return System.currentTimeMillis()
    }

    @RequiresApi(Build.VERSION_CODES.O)
    fun getClock(): Clock {
        if (overrideClock == null) {
            synchronized(TimeProvider::class.java) {
                overrideClock = Clock.systemDefaultZone()
            }
        }

        return overrideClock as Clock
    }

    fun ensureClock() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && overrideClock == null) {
            synchronized(TimeProvider::class.java, {
                overrideClock = Clock.systemDefaultZone()
            })
        }
    }

    @RequiresApi(Build.VERSION_CODES.O)
    fun getNow(): LocalDateTime {
        return LocalDateTime.now(getClock())
    }

    @RequiresApi(Build.VERSION_CODES.O)
    fun setFixedTime(fixedTime: LocalDateTime) {
        // The local date-time is read in the system default zone, so the same fixed value gives
        // different instants on devices set to different zones.
        val zoneId: ZoneId = ZoneId.systemDefault()
        synchronized(TimeProvider::class.java, {
            overrideClock = Clock.fixed(fixedTime.atZone(zoneId).toInstant(), zoneId)
        })
    }

    @RequiresApi(Build.VERSION_CODES.O)
    fun resetClock() {
        synchronized(TimeProvider::class.java, {
            overrideClock = Clock.systemDefaultZone()
        })
    }
}
