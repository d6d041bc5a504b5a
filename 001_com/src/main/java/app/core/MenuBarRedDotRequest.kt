/*
 * Builds a GET request to the single-config endpoint with the menubar red-dot key appended,
 * parsing the reply into a generic Response.
 */
package app.core

import com.heytap.cdo.jits.domain.dto.base.Response
import com.nearme.instant.net.UrlConfig
import com.nearme.network.request.GetRequest

class MenuBarRedDotRequest : GetRequest() {

    override fun getResultDtoClass(): Class<Response<*>> {
        return Response::class.java;
    }

    override fun getUrl(): String {
        return UrlConfig.getSingleConfigUrl() + "key=instant.conf:menubar.reddot"
    }
}
