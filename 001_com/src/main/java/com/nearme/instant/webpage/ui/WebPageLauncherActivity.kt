package com.nearme.instant.webpage.ui

/**
 * WebPage启动入口
 */
open class WebPageLauncherActivity : BaseAppEntryActivity() {
    /**
     * Left empty so the theme is never switched to translucent for restricted launches.
     */
    override fun setThemeTranslucent4Restricted(restricted: Boolean) {
        // 不需要进行主题改变。
    }

    /**
     * Returning false opts this entry out of the mutual-exclusion restriction.
     */
    override fun needMutexRestricted(): Boolean {
        return false
    }

    /**
     * Identical subclasses, so each launcher number is its own activity class while behaving the
     * same.
     */
    open class Launcher0 : WebPageLauncherActivity()
    open class Launcher1 : WebPageLauncherActivity()
    open class Launcher2 : WebPageLauncherActivity()
    open class Launcher3 : WebPageLauncherActivity()
    open class Launcher4 : WebPageLauncherActivity()
    open class Launcher10 : WebPageLauncherActivity()
    open class Launcher11 : WebPageLauncherActivity()
    open class Launcher20 : WebPageLauncherActivity()
    open class Launcher21 : WebPageLauncherActivity()
    open class Launcher22 : WebPageLauncherActivity()
    open class Launcher23 : WebPageLauncherActivity()
    open class Launcher24 : WebPageLauncherActivity()
}
