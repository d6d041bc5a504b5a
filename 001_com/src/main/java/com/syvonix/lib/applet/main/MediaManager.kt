package com.syvonix.lib.applet.main

/** The media of a host's page in front: its players resume with the host (AppletLoader.onResume). */
class MediaManager(private val pageManager: PageManager) {

    fun onResume() {
        pageManager.currentPage()?.pageCore?.resumePlayers()
    }
}
