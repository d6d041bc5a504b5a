package app.core;

import com.heytap.cdo.jits.domain.dto.file.FileInfoDto;
import com.nearme.instant.common.utils.LogUtility;
import com.nearme.instant.net.UrlConfig;
import com.nearme.network.request.GetRequest;
import com.nearme.transaction.BaseTransaction;

/**
 * Fetches the server's file info (url, md5, size, version) of one plugin file by its name; null when the request fails.
 */
public class FileInfoRequest extends BaseTransaction<FileInfoDto> {
    public String fileName;

    public FileInfoRequest(String fileName) {
        this.fileName = fileName;
    }

    @Override
    public FileInfoDto onTask() {
        try {
            return (FileInfoDto) RequestManager.getNetRequestEngine().request(null, new Request(fileName), null);
        } catch (Exception e) {
            LogUtility.e("FileInfoRequest", "onTask exception", e);
            return null;
        }
    }

    /** GET of the plugin file url; the file name goes into the query under its name. */
    public static class Request extends GetRequest {
        String fileName;

        Request(String fileName) {
            this.fileName = fileName;
        }

        @Override
        public Class<?> getResultDtoClass() {
            return FileInfoDto.class;
        }

        @Override
        public String getUrl() {
            return UrlConfig.getPluginUrl();
        }
    }
}
