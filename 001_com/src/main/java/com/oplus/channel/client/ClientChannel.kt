package com.oplus.channel.client

import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The card channel's client side: one client per card widget provider, named by the provider's
 * canonical name, holding the commands the card host has sent it. The host's channel service is
 * not in the tree, so no client is registered and no command arrives.
 */
object ClientChannel {
    private val clientList = CopyOnWriteArrayList<Client>()

    @JvmStatic
    fun getClientList(): List<Client> = clientList

    class Client(val clientName: String) {
        private val commands = ConcurrentLinkedQueue<Runnable>()

        /** Takes every command waiting for this client and runs it, in arrival order. */
        fun pullAndRunCommand() {
            while (true) {
                val command = commands.poll() ?: return
                command.run()
            }
        }
    }
}
