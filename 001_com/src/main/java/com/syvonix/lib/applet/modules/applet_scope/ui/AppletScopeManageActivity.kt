package com.syvonix.lib.applet.modules.applet_scope.ui

import com.syvonix.lib.applet.modules.base.BaseActivity

/** Lists the applets' granted scopes (startAppletScopeManageActivity). */
class AppletScopeManageActivity : BaseActivity()
