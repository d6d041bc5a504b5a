package com.heytap.nearx.tangramconfig.api

/**
 * Description: 多地区支持
 */
fun AreaCode.areaUrl() = host() + "/v5/sdk/%scheckUpdate"
