package com.syvonix.lib.applet.modules.store

import com.syvonix.lib.applet.modules.base.BaseActivity

/** Tells why an applet of a trial, review or other non-release type can't start (startFinAppletTypeInfoActivity). */
class FinAppletTypeInfoActivity : BaseActivity()
