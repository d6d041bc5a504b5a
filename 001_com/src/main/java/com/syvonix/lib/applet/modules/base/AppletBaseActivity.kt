package com.syvonix.lib.applet.modules.base

/**
 * Base of the screens an applet opens on its own behalf (e.g. the code scanner).
 */
abstract class AppletBaseActivity : BaseActivity()
