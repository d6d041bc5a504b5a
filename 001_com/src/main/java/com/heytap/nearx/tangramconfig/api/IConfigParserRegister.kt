/*
 * Registers classes with an optional config parser, which defaults to null, plus an environment
 * and a logger.
 */
package com.heytap.nearx.tangramconfig.api

import app.core.TrackLogger
import com.heytap.nearx.tangramconfig.Env

interface IConfigParserRegister {
    fun registerConfigParser(
        configParser: ConfigParser? = null,
        apiEnv: Env,
        logger: TrackLogger,
        vararg clazz: Class<out Any>
    )
}
