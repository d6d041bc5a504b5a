/*
 * Posts a hot-fix lookup for the engine SDK core to the hotupdate endpoint. The constructor fills
 * one HotUpdateRequestDto, and getRequestBody wraps it as a protobuf body. getUrl asks URLConfig
 * for the address only when it is called, so whatever environment switchEnv set at that moment
 * applies.
 */
package com.nearme.play.network.request;

import app.core.HotUpdateRequestDto;
import com.heytap.cdo.jits.domain.dto.base.Response;

import com.heytap.ie.common.hotupdate.domain.dto.AppEnum;
import com.nearme.network.internal.NetRequestBody;
import com.nearme.network.proto.ProtoBody;
import com.nearme.network.request.PostRequest;
import com.nearme.play.network.URLConfig;

import org.json.JSONObject;

public class CorePatchRequest extends PostRequest {

    private HotUpdateRequestDto mReq;

    //扩展字段
    public static final String EXT_REQ_KEY = "engineSdkVersion";
    public static final String EXT_RSP_KEY = "corePwd";

    public CorePatchRequest(String version) {
        mReq = new HotUpdateRequestDto();

        mReq.setAppId(AppEnum.ENGINE_SDK_CORE.getAppId());
        // The requested and the current version are both set from the same argument.
        mReq.setVersion(version);
        mReq.setCurrentVersion(version);

        mReq.setType(1);

        try {
            JSONObject exts = new JSONObject();
            // If building the JSON throws, the stack trace is printed and ext stays unset. The
            // request can still be sent, just without the SDK version extra.
            exts.put(EXT_REQ_KEY, "1.2.14-dynamic");
            mReq.setExt(exts.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public NetRequestBody getRequestBody() {
        return new ProtoBody(mReq);
    }

    @Override
    public Class<?> getResultDtoClass() {
        // Erasure makes this the raw Response class; the type argument is lost.
        return new Response<>().getClass();
    }

    @Override
    public String getUrl() {
        return URLConfig.getCorePatchUrl();
    }
}
