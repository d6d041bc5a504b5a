package com.syvonix.lib.applet.modules.applet_scope.chain.node

/**
 * @Desc 针对该小程序, 需要request once 和 always 的权限scopes
 */
data class PrivacyRequestScopeStatus constructor(val requestOnceScopeNames: MutableList<String>,
                                                 val alwaysRequestScopeNames: MutableList<String>)
