/*
 * Stores the token-validation switch from a cloud-config entity: each call logs the entity and
 * writes its tokenValidateEnable flag under KEY_TOKEN_VALIDATE_ENABLE in the "launch_interceptor"
 * preferences, so later reads see the latest value.
 */
package com.nearme.play.sdk.cloudconfig

import com.nearme.common.util.AppUtil
import com.nearme.play.log.QGLog
import com.nearme.play.sdk.cloudconfig.bean.TokenValidateConfigEntity
import com.nearme.play.sdk.utils.SPUtil

internal object CloudConfigManagerUpdateTokenValidateConfigClosure : (TokenValidateConfigEntity) -> Unit {

    override fun invoke(entity: TokenValidateConfigEntity) {
        QGLog.d("CloudConfigManager", "TokenValidateConfigDataService:$entity")
        SPUtil.putBoolean(
            AppUtil.getAppContext(),
            "launch_interceptor",
            "KEY_TOKEN_VALIDATE_ENABLE",
            entity.tokenValidateEnable
        )
    }
}
