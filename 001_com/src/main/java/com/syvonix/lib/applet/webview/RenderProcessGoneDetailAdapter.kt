package com.syvonix.lib.applet.webview

/** Hands an X5 renderer-gone detail on as ours; a null detail reports no crash and priority 0. */
internal class RenderProcessGoneDetailAdapter(
    private val detail: com.tencent.smtt.sdk.WebViewClient.RenderProcessGoneDetail?
) : RenderProcessGoneDetail {
    override fun didCrash(): Boolean = detail?.didCrash() ?: false

    override fun rendererPriorityAtExit(): Int = detail?.rendererPriorityAtExit() ?: 0
}
