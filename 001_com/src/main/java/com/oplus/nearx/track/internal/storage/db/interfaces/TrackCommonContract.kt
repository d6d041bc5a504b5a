/*
 * Supplies TrackCommonDaoProviderImpl with the provider authority, method names and Bundle keys
 * for app-config and app-id calls. The authority comes from the host package name when the
 * companion initializes.
 */
package com.oplus.nearx.track.internal.storage.db.interfaces

import android.net.Uri
import com.oplus.nearx.track.internal.common.content.GlobalConfigHelper

class TrackCommonContract {

    companion object {

        private val PACKAGE_NAME = GlobalConfigHelper.getContext().packageName

        private val AUTHORITY = "$PACKAGE_NAME.Track.TrackCommonProvider"

        val AUTHORITY_URI: Uri = Uri.parse("content://$AUTHORITY")

    }

    class AppConfig {
        companion object {

            const val METHOD_QUERY = "queryAppConfig"
            const val METHOD_SAVE = "saveAppConfig"
            const val METHOD_SAVE_CUSTOM_HEAD = "saveCustomHead"

            /**
             * The result key and the request key share the string "appConfig", so the same name
             * appears both in the call extras and in the reply.
             */
            const val RESULT_PARAM_KEY_APP_CONFIG = "appConfig"
            const val EXTRA_PARAM_KEY_APP_CONFIG = "appConfig"
            const val EXTRA_PARAM_KEY_APP_ID = "appId"
        }
    }

    class AppIds {

        companion object {

            const val RESULT_PARAM_KEY_APP_IDS_ARRAY = "appIdsArray"

            const val EXTRA_PARAM_KEY_APP_IDS = "appIds"

            const val METHOD_QUERY = "queryAppIds"

            const val METHOD_SAVE = "saveAppIds"

        }

    }

}
