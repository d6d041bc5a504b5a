package com.heytap.nearx.tangramconfig.env

object InnerEnv {

    /**
     * Fills the "%s" slot of a check-update url template with the product path, e.g.
     * ".../v5/sdk/%scheckUpdate" with "mdp_1/" gives ".../v5/sdk/mdp_1/checkUpdate".
     */
    @JvmStatic
    fun getSingleProductConfigUpdateUrls(urlTemplate: String, productPath: String): String {
        return if (urlTemplate.contains("%s")) urlTemplate.replaceFirst("%s", productPath) else urlTemplate
    }
}
