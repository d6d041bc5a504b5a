package com.platform.usercenter.account.ams.apis

import com.platform.account.net.netrequest.annotation.NoDynamicHost
import com.platform.account.net.netrequest.uc.CoreResponse
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Uploads trace chains (each one's JSON), signed over the timestamp and package name; the second
 * endpoint keeps its base host.
 */
interface LogUploadApi {
    @POST("api/log/chain/upload")
    fun uploadByDynamicHost(
        @Query("timestamp") timestamp: Long,
        @Query("uniqueId") uniqueId: Int,
        @Query("pkg") packageName: String,
        @Query("sign") sign: String,
        @Body chains: List<String>
    ): Call<CoreResponse<Any>>

    @POST("api/log/chain/upload")
    @NoDynamicHost
    fun uploadByNoDynamicHost(
        @Query("timestamp") timestamp: Long,
        @Query("uniqueId") uniqueId: Int,
        @Query("pkg") packageName: String,
        @Query("sign") sign: String,
        @Body chains: List<String>
    ): Call<CoreResponse<Any>>
}
