/*
 * Page lifecycle callbacks that default to doing nothing; onClose sends only the "navigateBack"
 * and "navigateTo" close types to their handlers.
 */
package com.syvonix.lib.applet.apppage

interface PageCloseListener {
    fun onOpen(openType: String) {

    }

    fun onNavigateTo() {

    }

    fun onClose(closeType: String) {
        if (closeType == "navigateBack") {
            onNavigateBack()
        }
        if (closeType == "navigateTo") {
            onNavigateTo()
        }
    }

    fun onNavigateBack() {
    }
}
