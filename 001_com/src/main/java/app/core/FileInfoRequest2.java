package app.core;

import com.heytap.cdo.jits.domain.dto.file.FileInfoDto;
import com.nearme.instant.common.utils.LogUtility;
import com.nearme.instant.net.UrlConfig;
import com.nearme.network.request.GetRequest;
import com.nearme.transaction.BaseTransaction;

/**
 * Fetches the server's file info (url, md5, size) of one file by its name, ABI and version, as
 * FileInfoRequest does by the name alone; null when the request fails.
 */
public class FileInfoRequest2 extends BaseTransaction<FileInfoDto> {
    public String fileName;
    public String abi;
    public String fileVersion;

    public FileInfoRequest2(String fileName, String abi, String fileVersion) {
        this.fileName = fileName;
        this.abi = abi;
        this.fileVersion = fileVersion;
    }

    @Override
    public FileInfoDto onTask() {
        try {
            return (FileInfoDto) RequestManager.getNetRequestEngine().request(null, new Request(fileName, abi, fileVersion), null);
        } catch (Exception e) {
            LogUtility.e("FileInfoRequest2", "onTask exception", e);
            return null;
        }
    }

    /** GET of the plugin file url; each field goes into the query under its name (the names chosen here). */
    public static class Request extends GetRequest {
        String fileName;
        String abi;
        String fileVersion;

        Request(String fileName, String abi, String fileVersion) {
            this.fileName = fileName;
            this.abi = abi;
            this.fileVersion = fileVersion;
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
