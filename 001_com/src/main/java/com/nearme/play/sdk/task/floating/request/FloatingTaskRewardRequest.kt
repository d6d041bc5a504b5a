/*
 * Defines a POST request that claims a floating-ball task coin reward. It puts token, taskId and
 * bizType into a protobuf TaskRewardReq and reads the reply as a Response wrapping TaskRewardDto.
 * Calling request queues it through QgNetWorkManager with no extra parameters and reports the
 * outcome to the listener.
 */
package com.nearme.play.sdk.task.floating.request

import com.heytap.instant.game.web.proto.common.Response
import com.heytap.instant.game.web.proto.userTask.TaskRewardDto
import com.heytap.instant.game.web.proto.userTask.TaskRewardReq
import com.nearme.network.internal.NetRequestBody
import com.nearme.network.proto.ProtoBody
import com.nearme.network.request.PostRequest
import com.nearme.play.sdk.common.QgNetWorkManager
import com.nearme.play.sdk.common.URLConfig
import com.nearme.transaction.TransactionEndListener

/**悬浮球任务金币奖励领取网络请求**/
class FloatingTaskRewardRequest(
    val token: String,
    val taskId: Long?,
    val bizType: String?
) : PostRequest() {

    override fun getUrl(): String {
        return URLConfig.getFloatingTaskRewardUrl()
    }


    override fun getResultDtoClass(): Class<out Any>? {
        return Response<TaskRewardDto>().javaClass
    }

    /**返回冰点proto数据结构的请求体**/
    override fun getRequestBody(): NetRequestBody? {
        val taskRewardReq = TaskRewardReq()
        taskRewardReq.token = token
        // taskId and bizType are copied as given, including null.
        taskRewardReq.taskId = taskId
        taskRewardReq.bizType = bizType
        return ProtoBody(taskRewardReq)
    }

    fun request(listener: TransactionEndListener<Response<TaskRewardDto>>) {
        QgNetWorkManager.getInstance().request(this, null, listener)
    }

}
