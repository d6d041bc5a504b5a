package app.core;

import com.heytap.cdo.jits.domain.dto.file.FileInfoDto;
import com.nearme.instant.net.UrlConfig;
import com.nearme.network.request.GetRequest;

/**
 * GET of one so library's file info; the fields go into the query under their names.
 */
public class SoPluginInfoRequest extends GetRequest {
    String soName;
    String abi;
    String version;

    public SoPluginInfoRequest(String soName, String abi, String version) {
        this.soName = soName;
        this.abi = abi;
        this.version = version;
    }

    @Override
    public Class<?> getResultDtoClass() {
        return FileInfoDto.class;
    }

    @Override
    public String getUrl() {
        return UrlConfig.getSoPluginInfo();
    }
}
