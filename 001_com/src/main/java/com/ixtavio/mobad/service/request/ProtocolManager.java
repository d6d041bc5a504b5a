package com.ixtavio.mobad.service.request;

import android.content.Context;

import com.ixtavio.cmn.an.dvcinfo.OSBuildTool;
import com.ixtavio.cmn.utils.MarketUtils;
import com.ixtavio.mobad.biz.proto.InstantInfo;
import com.ixtavio.mobad.biz.proto.MarketInfo;
import com.ixtavio.mobad.biz.proto.XgameInfo;
import com.ixtavio.mobad.service.info.InfoManager;
import com.ixtavio.mobad.shield.strategy.proto.DevInfo;
import com.ixtavio.mobad.shield.strategy.proto.DevOs;

/**
 * 协议管理器: the device, platform and market parts of the SDK's requests, built from what the
 * device and the host's platform info tell.
 */
public final class ProtocolManager {

    private ProtocolManager() {
    }

    /**
     * Brand, model and Android version of the device. The device ids go in only when withId is
     * true, and the SDK holds no ids to send, so they are left out.
     */
    public static DevInfo getDeviceInfo(Context context, boolean withId) {
        DevOs devOs = new DevOs.Builder()
                .anVer(OSBuildTool.getAnVerName())
                .build();
        return new DevInfo.Builder()
                .devOs(devOs)
                .brand(OSBuildTool.getBrand())
                .model(OSBuildTool.getModel())
                .build();
    }

    public static InstantInfo getInstantInfo() {
        InfoManager.InstantPlatformInfo info = InfoManager.getInstance().getInstantPlatformInfo();
        if (info == null) {
            return null;
        }
        return new InstantInfo.Builder().version(info.getVersion()).sdkVersion(info.getSdkVersion()).build();
    }

    public static XgameInfo getXgameInfo() {
        InfoManager.XgamePlatformInfo info = InfoManager.getInstance().getXgamePlatformInfo();
        if (info == null) {
            return null;
        }
        return new XgameInfo.Builder().version(info.getVersion()).sdkVersion(info.getSdkVersion()).build();
    }

    public static MarketInfo getMarketInfo(Context context) {
        return new MarketInfo.Builder()
                .verName(MarketUtils.getPkgVerName(context))
                .verCode(MarketUtils.getPkgVerCode(context))
                .build();
    }
}
