package app.core;

import com.usertrace.cdo.usertrace.domain.dto.UserTraceConfigDto;

import java.io.File;
import java.io.IOException;

/**
 * The network the log manager uploads its files through and reads its trace instruction from.
 */
public interface LogNetworkClient {
    NetResponse2 post(String url) throws IOException;

    NetResponse2 upload(String url, File file) throws IOException;

    UserTraceConfigDto fetchConfig(String url) throws IOException;
}
