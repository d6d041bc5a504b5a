/*
 * Describes a GET request to the configuration channel URL whose reply is decoded into an
 * EnginerConfig; the network layer reads both through the overridden getters.
 */
package com.nearme.play.sdk.network.extend;

import com.heytap.game.instant.platform.proto.common.EnginerConfig;
import com.nearme.network.request.GetRequest;
import com.nearme.play.sdk.common.URLConfig;

public class EngineConfigRequest extends GetRequest {

    @Override
    public String getUrl() {
        return URLConfig.getConfigChannelUrl();
    }

    @Override
    public Class<EnginerConfig> getResultDtoClass() {
        return EnginerConfig.class;
    }
}
