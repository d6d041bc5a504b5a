/*
 * Runnable that kills the current process when run.
 */
package com.syvonix.lib.applet.main.host

import android.os.Process

internal object KillProcessRunnable : Runnable {
    override fun run() {
        Process.killProcess(Process.myPid())
    }
}
