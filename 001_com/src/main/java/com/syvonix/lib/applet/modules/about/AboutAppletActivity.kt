package com.syvonix.lib.applet.modules.about

import com.syvonix.lib.applet.modules.base.BaseActivity

/** The applet's about screen (startAboutAppletActivity). */
class AboutAppletActivity : BaseActivity()
