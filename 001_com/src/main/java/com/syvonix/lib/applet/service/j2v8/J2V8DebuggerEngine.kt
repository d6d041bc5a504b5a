package com.syvonix.lib.applet.service.j2v8

import com.syvonix.lib.applet.service.ServiceView

/**
 * The V8 engine for remote-debug applets. The debugger it would attach (an optional class that
 * ServiceView looks for) is not in the tree, so it runs as the async engine.
 */
class J2V8DebuggerEngine(appService: ServiceView) : J2V8AsyncEngine(appService)
