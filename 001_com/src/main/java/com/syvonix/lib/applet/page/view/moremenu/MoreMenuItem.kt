package com.syvonix.lib.applet.page.view.moremenu

/** A more-menu item that a host app registers (CapsuleHandler.getRegisteredMoreMenuItems): its id and the title shown. */
class MoreMenuItem(val id: String, val title: String)
