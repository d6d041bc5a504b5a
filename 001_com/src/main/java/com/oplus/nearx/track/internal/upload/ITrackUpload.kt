/*
 * Declares the upload entry points of the tracking client. When callers omit the type arguments,
 * flush and flushChecked default to timing uploads of business data.
 */
package com.oplus.nearx.track.internal.upload

import com.oplus.nearx.track.internal.common.DataType
import com.oplus.nearx.track.internal.common.UploadType
import com.oplus.nearx.track.internal.record.TrackBean

interface ITrackUpload {

    /**
     * uploadType: UploadType.value()
     * */
    fun flush(uploadType: Int = UploadType.TIMING.value(), dataType: Int = DataType.BIZ.value())

    fun flushChecked(count: Int, uploadType: Int = UploadType.TIMING.value(), dataType: Int = DataType.BIZ.value())

    fun flushCache()

    fun flushAll()

    fun notifyFlushUpload()

    fun flushWithTrackBean(trackBean: TrackBean)

    fun uploadWithTrackBean(trackBean: TrackBean)
}
