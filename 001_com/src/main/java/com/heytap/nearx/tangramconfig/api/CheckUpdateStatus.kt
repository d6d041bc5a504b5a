package com.heytap.nearx.tangramconfig.api

enum class CheckUpdateStatus {
    StartImmediately,
    StartDiscretely
}
