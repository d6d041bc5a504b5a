package com.syvonix.lib.applet.modules.applet_scope.config

/** What startAppletScopeManageActivity may be handed for the scope list (callers read no member). */
class AppletScopeManagerConfig
