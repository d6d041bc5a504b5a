package com.syvonix.lib.applet.modules.applet_scope.ui

import com.syvonix.lib.applet.modules.base.BaseActivity

/** One applet's location scope setting (startAppletScopeLocationSettingActivity). */
class AppletScopeLocationSettingActivity : BaseActivity()
