/*
 * Response for the game sidebar's floating ball that adds one buoy payload to the fields inherited
 * from BaseSidebarRsp, all serialized by protostuff.
 */
package com.heytap.instant.game.web.proto.sidebar;

import com.heytap.instant.game.web.proto.card.BuoyInfoRsp;

import io.protostuff.Tag;

/**
 * Description：游戏侧边栏悬浮球返回数据
 *
 */
public class SidebarBuoyRsp extends BaseSidebarRsp {
    /**
     * Tag 51 must stay distinct from every tag used in BaseSidebarRsp, since inherited fields
     * share one message.
     */
    @Tag(51)
    private BuoyInfoRsp buoyInfoRsp;

    @Override
    public String toString() {
        return "SidebarBuoyRsp{" +
                "buoyInfoRsp=" + buoyInfoRsp +
                '}';
    }

    public BuoyInfoRsp getBuoyInfoRsp() {
        return buoyInfoRsp;
    }

    public void setBuoyInfoRsp(BuoyInfoRsp buoyInfoRsp) {
        this.buoyInfoRsp = buoyInfoRsp;
    }
}
