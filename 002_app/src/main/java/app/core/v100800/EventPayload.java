package app.core.v100800;

import org.brivirel.bridge.Request;

/**
 * What a "pullMiniProgram" call hands the WXMiniProgramProvider: the request to answer and the
 * ids of the card page it came from.
 */
public final class EventPayload {

    public final Request request;
    public final String appId;
    public final String pagePath;
    public final String userId;
    public final String miniProgramPath;
    public final String exposeId;
    public final String clickId;

    public EventPayload(Request request, String appId, String pagePath, String userId,
                        String miniProgramPath, String exposeId, String clickId) {
        this.request = request;
        this.appId = appId;
        this.pagePath = pagePath;
        this.userId = userId;
        this.miniProgramPath = miniProgramPath;
        this.exposeId = exposeId;
        this.clickId = clickId;
    }
}
