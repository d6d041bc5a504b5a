/*
 * Defines a GET request for one package's detail. Its URL comes from UrlConfig and InstantDto is
 * declared as the result class.
 */
package app.core

import com.heytap.cdo.jits.domain.dto.InstantDto
import com.nearme.instant.net.UrlConfig
import com.nearme.network.request.GetRequest

class InstantDetailRequest(private val pkgName: String) : GetRequest() {

    override fun getUrl(): String {
        return UrlConfig.getDetailRequestUrl(pkgName).toString()
    }

    override fun getResultDtoClass(): Class<InstantDto> {
        return InstantDto::class.java
    }
}
