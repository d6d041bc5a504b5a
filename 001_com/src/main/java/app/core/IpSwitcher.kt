package app.core

/** The IPv6 switcher's view of its host config. */
interface IpSwitcher {
    interface ConfigManager {
        /** The bonus or penalty (rounded) of an address. */
        fun getScore(ip: String): Int

        /** Lowers the score of an address that failed. */
        fun penalize(ip: String)

        /** The strategy name of a host ("default" when none); [forceRefresh] syncs the config first. */
        fun getStrategy(host: String, forceRefresh: Boolean): String

        /** Asks the cloud config for news; false when nothing is loaded yet (sync happens on load). */
        fun syncHosts(): Boolean
    }
}
