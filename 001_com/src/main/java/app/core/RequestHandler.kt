package app.core

import com.heytap.nearx.net.IRequest
import com.heytap.nearx.net.IResponse
import java.io.IOException

/** Sends the SDK's own requests (http-dns servers, cloud config) over HTTP. */
interface RequestHandler {
    @Throws(IOException::class)
    fun doRequest(request: IRequest): IResponse
}
