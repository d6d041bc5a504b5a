/*
 * Applies GSLB commands carried in a response header to the HTTP DNS core. handleHeader takes the
 * host from the URL, splits the header on ; and queues a task on the shared executor, with at most
 * one task per host running at a time. That task parses each command, sorts the commands by
 * version, lets a GslbMachine choose which ones to use, then runs global commands before host
 * commands. Versions for each host and for the global scope live in SharedPreferences, go back to
 * the server through buildHeaders, and change only when a command is applied or a reset is called.
 * A per-host force-local-DNS flag, set and cleared by commands, changes both the headers and the
 * machine's input.
 */
package app.core

import kotlin.Unit
import android.content.SharedPreferences
import com.heytap.common.bean.DnsType
import com.heytap.common.util.nowMillis
import com.heytap.httpdns.HttpDnsCore
import com.heytap.httpdns.command.GslbMachine
import java.net.URL
import java.util.concurrent.ConcurrentHashMap

class GslbCommandHandler(val httpDnsCore: HttpDnsCore) {

    private val deviceResource = httpDnsCore.deviceResource
    private val logger = deviceResource.logger
    private val executor = deviceResource.executor

    /**
     * Maps a host to the header value whose commands are running for it, so a second batch for the
     * same host is dropped until this entry is removed.
     */
    private val runningCommands = ConcurrentHashMap<String, String>()

    private val prefs: SharedPreferences = deviceResource.sharedPreferences

    // guards the execution of global commands
    private val lock: Any = Any()

    /**
     * Zero is also the default that getGlobalVersion reads, so after a reset the version looks as
     * if it was never set.
     */
    fun resetGlobalVersion() {
        prefs.edit().putLong(getGlobalVersionKey(), 0L).apply()
    }

    fun resetHostVersion(host: String) {
        prefs.edit().putLong(getHostVersionKeyPrefix() + host, 0L).apply()
    }

    /**
     * Example: host version 3 and global version 7 give TAP-GSLB "3,7". LOCAL-DNS is added only
     * while the host's force flag is on.
     */
    fun buildHeaders(host: String): Map<String, String> {
        val headers = LinkedHashMap<String, String>()
        headers["TAP-GSLB"] = ""
        headers["TAP-GSLB"] = getHostVersion(host).toString() + ARG_SEPARATOR + getGlobalVersion()
        val forceLocalDns = prefs.getBoolean("gslb_force_local_dns_" + host, false)
        if (forceLocalDns) {
            headers["LOCAL-DNS"] = "1"
        }
        return headers
    }

    fun getGlobalVersion(): Long {
        return prefs.getLong(getGlobalVersionKey(), 0L)
    }

    fun getHostVersion(host: String): Long {
        return prefs.getLong(getHostVersionKeyPrefix() + host, 0L)
    }

    fun saveGlobalVersion(prefs: SharedPreferences, version: Long) {
        prefs.edit().putLong(getGlobalVersionKey(), version).apply()
    }

    fun saveHostVersion(prefs: SharedPreferences, host: String, version: Long) {
        prefs.edit().putLong(getHostVersionKeyPrefix() + host, version).apply()
    }

    fun handleHeader(url: String?, headerValue: String) {
        if (url.isNullOrEmpty()) return
        val workUrl: URL = if (url.startsWith("https://") || url.startsWith("http://")) {
            URL(url)
        } else {
            URL("https://$url")
        }

        val host = workUrl.host ?: ""

        val commands = (headerValue.split(COMMAND_SEPARATOR))
        if (commands.isNullOrEmpty() || host.isEmpty()) {
            logger.debug(LOG_TAG, "gslb headerValue or host is null or empty ")
            return
        }
        // This quick check drops a header for a busy host before any task is queued.
        if (runningCommands.containsKey(host)) {
            val s = runningCommands.get(host)
            logger.debug(LOG_TAG, "$host gslb cmd:$s is running")
            return
        }

        executor.execute {
            // putIfAbsent repeats the check atomically, because two headers can both pass the
            // earlier check. Only the task that inserts the entry runs, and finally frees the host
            // even if a command throws.
            if (runningCommands.putIfAbsent(host, headerValue).isNullOrEmpty()) {
                try {
                    dispatchCommands(workUrl, commands)
                } finally {
                    runningCommands.remove(host)
                }
            }
        }
    }

    private fun dispatchCommands(url: URL?, commands: List<String>) {
        val host = url?.host ?: ""
        val forceLocalDns = prefs.getBoolean("gslb_force_local_dns_" + host, false)

        logger.debug(LOG_TAG, "origin commands is $commands")
        logger.debug(LOG_TAG, "forceLocalDns status: $forceLocalDns, hostVersion:${getHostVersion(host)}, global version:${getGlobalVersion()}")

        // The machine receives both stored versions and the inverse of the force-local-DNS flag.
        // The choice of commands to keep is made inside it.
        val gslbMachine = GslbMachine(getHostVersion(host), getGlobalVersion(), host, !forceLocalDns)

        // Entries that cannot be parsed drop out, and the rest are added in ascending version
        // order.
        commands.map { parseCommands(it) }
                .filterNotNull()
                .sortedWith(PriorityComparator())
                .forEach {
                    gslbMachine.addCmdByUniq(it)
                }

        val globalCommands = gslbMachine.globalCommands
        logger.debug(LOG_TAG, "available global commands is $globalCommands")
        for (globalCommand in globalCommands) {
            executeGlobal(host, globalCommand)
        }

        val hostCommands = gslbMachine.commands
        logger.debug(LOG_TAG, "available host commands is $hostCommands")
        for (hostCommand in hostCommands) {
            executeHost(host, hostCommand)
        }
    }

    /**
     * Example: "4,12,a,b,c" gives type 4, version 12 and args [a, b, c]. Fewer than two fields
     * gives null. A non-numeric type or version throws NumberFormatException.
     */
    private fun parseCommands(cmd: String): CommandInfo? {
        val split = cmd.split(ARG_SEPARATOR.toRegex()).dropLastWhile { it.isEmpty() }
        if (split.size < 2) {
            return null
        }
        val type = split[0].toInt()
        val version = split[1].toLong()
        val arrayList = ArrayList(split)
        arrayList.removeAt(0)
        arrayList.removeAt(0)
        return CommandInfo(type, version, arrayList)
    }

    /**
     * Orders by version alone, lowest first; the command type plays no part.
     */
    private inner class PriorityComparator : Comparator<CommandInfo> {
        override fun compare(o1: CommandInfo, o2: CommandInfo): Int {
            return o1.version.compareTo(o2.version)
        }
    }

    /**
     * Only command 5 is acted on, and it runs under lock. The global version is saved only when
     * the white list refresh reports success, so a failed refresh leaves the old version in place.
     */
    private fun executeGlobal(host: String, cmdInfo: CommandInfo) {
        logger.debug(LOG_TAG, "execute Global Command:" + CommandNames.nameOf(cmdInfo.cmd) + " info:" + cmdInfo)
        synchronized(lock) {
            when (cmdInfo.cmd) {
                5 -> {
                    val resetDnSuccess = httpDnsCore.refreshWhiteList(true, true)
                    if (resetDnSuccess) {
                        saveGlobalVersion(prefs, cmdInfo.version)
                    }
                }
            }
            Unit
        }
    }

    /**
     * Commands for hosts outside the white list are skipped, and no version is saved.
     */
    private fun executeHost(host: String, cmdInfo: CommandInfo) {
        val hostInWhitLeGroup = httpDnsCore.isInWhiteList(host)
        if (!hostInWhitLeGroup) {
            logger.debug(LOG_TAG, "ignore host cmd by not in the white list")
            return
        }

        logger.debug(LOG_TAG, "will execute host cmd:" + CommandNames.nameOf(cmdInfo.cmd) + " info:" + cmdInfo)

        when (cmdInfo.cmd) {
            // Commands 1, 3 and 4 save the host version only on success; 2 and 6 always save it.
            1 -> {
                val result = httpDnsCore.refreshDnUnit(host, true)
                if (result) {
                    saveHostVersion(prefs, host, cmdInfo.version)
                }
            }

            // Turns on the per-host flag that buildHeaders and dispatchCommands read; command 6
            // turns it off.
            2 -> {
                prefs.edit()
                        .putBoolean("gslb_force_local_dns_" + host, true)
                        .apply()
                saveHostVersion(prefs, host, cmdInfo.version)
            }

            3 -> {
                val resetIpListUnitSet = httpDnsCore.refreshDns(host, true)
                if (resetIpListUnitSet) {
                    saveHostVersion(prefs, host, cmdInfo.version)
                }
            }

            4 -> {
                val args = cmdInfo.args
                // At least three arguments are required, though only the first is used. With
                // fewer, nothing changes and no version is saved.
                if (UrlEncoder.intValue(args?.size) < 3) {
                    return
                }
                val realDn = UrlEncoder.stringValue(args!![0])
                // The expiry is now plus 3,600,000 ms, which is one hour, and the entry is
                // recorded with the HTTP DNS type.
                val setDnUnitSet = httpDnsCore.updateDnUnitSet(host, realDn, nowMillis() + 3600000L, DnsType.TYPE_HTTP.value().toString(), true)
                if (setDnUnitSet) {
                    saveHostVersion(prefs, host, cmdInfo.version)
                }
            }

            6 -> {
                prefs.edit()
                        .putBoolean("gslb_force_local_dns_" + host, false)
                        .apply()
                saveHostVersion(prefs, host, cmdInfo.version)
            }
        }
    }

    companion object CommandNames {
        private const val COMMAND_SEPARATOR = ";"
        private const val ARG_SEPARATOR = ","
        private const val LOG_TAG = "Glsb Command Handler"
        private val KEY_GLOBAL_EXEC_TIME = "gslb_cmd_ver_global_exec_time"
        private val KEY_GLOBAL_VERSION = "gslb_cmd_ver_global"
        private val KEY_HOST_VERSION_PREFIX = "gslb_cmd_ver_host_"

        /**
         * Used only for log text; an unknown code shows as its number.
         */
        private fun nameOf(cmd: Int): String {
            return when (cmd) {
                1 -> "CMD_RESET_DN_UNIT_SET_1"
                2 -> "CMD_FORCE_LOCAL_DNS_2"
                3 -> "CMD_RESET_IP_LIST_3"
                4 -> "CMD_DIRECT_DN_UNIT_SET_4"
                5 -> "CMD_RESET_DN_LIST_5"
                6 -> "CMD_RESUME_HTTP_DNS_6"
                else -> "" + cmd
            }
        }

        fun getGlobalVersionKey(): String {
            return KEY_GLOBAL_VERSION
        }

        fun getGlobalExecTimeKey(): String {
            return KEY_GLOBAL_EXEC_TIME
        }

        fun getHostVersionKeyPrefix(): String {
            return KEY_HOST_VERSION_PREFIX
        }
    }
}
