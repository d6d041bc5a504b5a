/*
 * Lists the authority URI, method names and Bundle keys for calls to the track-event content
 * provider, split into event operations and a track-bean flush. The authority is built from the
 * host package name when the companion first initializes, so GlobalConfigHelper's context is
 * needed at that point.
 */
package com.oplus.nearx.track.internal.storage.db.interfaces

import android.net.Uri
import com.oplus.nearx.track.internal.common.content.GlobalConfigHelper

class TrackEventContract {

    companion object {
        private val PACKAGE_NAME = GlobalConfigHelper.getContext().packageName

        private val AUTHORITY = "$PACKAGE_NAME.Track.TrackEventProvider"

        val AUTHORITY_URI: Uri = Uri.parse("content://$AUTHORITY")

        /**
         * This common app-id key is the same string as the one in BalanceEventContract and in
         * TrackCommonContract.AppConfig.
         */
        const val EXTRA_COMMON_PARAM_KEY_APP_ID = "appId"
    }

    class TrackEvent {
        companion object {
            const val METHOD_REMOVE_EVENT = "removeEvent"
            const val METHOD_QUERY_EVENT = "queryEvent"
            const val METHOD_INSERT_EVENT = "insertEvent"
            const val METHOD_FLUSH = "flush"
            const val METHOD_FLUSH_CHECK = "flushCheck"
            const val METHOD_QUERY_EVENT_COUNT = "queryEventCount"
            const val METHOD_UPDATE_EVENT_CACHE_STATUS = "updateEventCacheStatus"

            const val RESULT_PARAM_KEY_QUERY_DATA = "queryData"
            const val RESULT_PARAM_KEY_RESULT_COUNT = "count"

            const val EXTRA_PARAM_KEY_EVENT_LIST = "eventList"
            const val EXTRA_PARAM_KEY_LIMIT = "limit"
            const val EXTRA_PARAM_KEY_EVENT_CACHE_STATUS = "eventCacheStatus"
            /**
             * It is spelled isRealTime here but isRealtime in BalanceEventContract. Bundle keys
             * are case-sensitive, so the two are not interchangeable.
             */
            const val EXTRA_PARAM_KEY_IS_REALTIME = "isRealTime"
            const val EXTRA_PARAM_KEY_DATA_TYPE = "dataType"
            const val EXTRA_PARAM_KEY_UPLOAD_NUM = "num"
            const val EXTRA_PARAM_KEY_EVENT_NET_TYPE = "eventNetType"
            const val EXTRA_PARAM_KEY_UPLOAD_TYPE = "uploadType"
            const val EXTRA_PARAM_KEY_ID_LIST = "idList"
            const val EXTRA_PARAM_KEY_START_INDEX = "startIndex"
            const val EXTRA_PARAM_KEY_ID = "_id"
        }
    }

    class TrackBean {
        companion object {
            const val METHOD_FLUSH_WITH_TRACK_BEAN = "flushWithTrackBean"

            const val EXTRA_PARAM_KEY_TRACK_BEAN = "trackBean"
        }
    }
}
