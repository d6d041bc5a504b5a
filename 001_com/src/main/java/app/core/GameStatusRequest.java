package app.core;

import com.heytap.cdo.instant.jits.domain.dto.InstantStatusDto;
import com.nearme.network.request.GetRequest;
import com.nearme.network.request.Ignore;
import com.nearme.play.network.URLConfig;

/**
 * GETs a game package's status (name, icon, ...) at a version, as the game's InstantStatusDto.
 */
public class GameStatusRequest extends GetRequest {

    @Ignore
    private final String pkg;

    @Ignore
    private final long version;

    public GameStatusRequest(String pkg, long version) {
        this.pkg = pkg;
        this.version = version;
    }

    @Override
    public String getUrl() {
        return URLConfig.getAppInfo(pkg, version);
    }

    @Override
    public Class<?> getResultDtoClass() {
        return InstantStatusDto.class;
    }
}
