package app.core;

import com.heytap.instant.game.web.proto.common.Response;
import com.heytap.instant.game.web.proto.push.EnginQuitReqDto;
import com.heytap.instant.game.web.proto.push.EnginQuitResDto;
import com.nearme.network.internal.NetRequestBody;
import com.nearme.network.proto.ProtoBody;
import com.nearme.network.request.PostRequest;
import com.nearme.play.sdk.common.URLConfig;

/**
 * Tells the server that the player left a game, so it can push the game hall's follow-up: the
 * game's id and name, the hall package and the player's platform token.
 */
public class EngineQuitPushRequest extends PostRequest {

    private final EnginQuitReqDto mRequest;

    public EngineQuitPushRequest(long gameId, String apkPkgName, String token, String gameName) {
        mRequest = new EnginQuitReqDto();
        mRequest.setGameId(gameId);
        mRequest.setApkPkgName(apkPkgName);
        mRequest.setToken(token);
        mRequest.setGameName(gameName);
    }

    @Override
    public NetRequestBody getRequestBody() {
        return new ProtoBody(mRequest);
    }

    @Override
    public Class<?> getResultDtoClass() {
        return new Response<EnginQuitResDto>().getClass();
    }

    @Override
    public String getUrl() {
        return URLConfig.getQuitPush();
    }
}
