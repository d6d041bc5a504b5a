/*
 * Registers a config parser, which defaults to null, for any number of classes under a given
 * environment and logger.
 */
package com.oplus.nearx.cloudconfig.api

import com.oplus.common.Logger
import com.oplus.nearx.cloudconfig.Env

internal interface IConfigParserRegister {
    fun registerConfigParser(
            configParser: ConfigParser? = null,
            apiEnv: Env,
            logger: Logger,
            vararg clazz: Class<*>?
    )
}
