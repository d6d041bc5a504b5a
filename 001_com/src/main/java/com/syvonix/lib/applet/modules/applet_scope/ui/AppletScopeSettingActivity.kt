package com.syvonix.lib.applet.modules.applet_scope.ui

import com.syvonix.lib.applet.modules.base.BaseActivity

/** One applet's scope settings (startAppletScopeSettingActivity). */
class AppletScopeSettingActivity : BaseActivity()
