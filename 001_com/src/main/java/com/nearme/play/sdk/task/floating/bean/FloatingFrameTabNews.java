/*
 * Turns the server's game news DTOs into display items for the news tab. Each item carries its
 * ids, what tapping it does, a category label, a title, a date and an image, and items without an
 * info id or app id are dropped. inputObject must not be null.
 */
package com.nearme.play.sdk.task.floating.bean;

import com.heytap.instant.game.web.proto.card.BuoyGameInformationTabDto;
import com.heytap.instant.game.web.proto.info.GameInformationDto;
import com.nearme.play.log.QGLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/***
 * 游戏公告
 */
public class FloatingFrameTabNews<ResponseDto extends BuoyGameInformationTabDto,
        dataDto extends FloatingFrameGameNew> extends FloatingFrameTab<ResponseDto, dataDto>{
    @Override
    public boolean transformDto2Bean(BuoyGameInformationTabDto inputObject) {
        inputObject.getTabType();
        String tabName = inputObject.getTabName();

        //set
        setType(2);
        // The news tab name never shows a count, unlike the coupon and ad-free tabs.
        setTypeName(tabName);
        List<GameInformationDto> gameInfoDtos = inputObject.getGameInformationDtos();
        if (gameInfoDtos != null && gameInfoDtos.size() > 0){
            QGLog.d("FloatingFrameTabNews", "transformDto2Bean; get " + gameInfoDtos.size() + " news");
            List<FloatingFrameGameNew> ffgn_result = new ArrayList<FloatingFrameGameNew>();
            //把数据扒出来,刷需要数据刷新用
            for (GameInformationDto item : gameInfoDtos){
                // An item is built before its ids are checked, and is simply discarded when the
                // loop continues.
                FloatingFrameGameNew ffgn_item = new FloatingFrameGameNew();
                {
                    Long infoId = item.getInfoId();
                    if (infoId != null){
                        // Kept as the item id the list refreshes by, along with the app id below.
                        ffgn_item.setId(infoId);
                    } else {
                        //id 不存在则跳过
                        continue;
                    }
                    Long appId = item.getAppId();
                    if (appId != null){
                        ffgn_item.setGameAppId(appId);
                    } else {
                        //appId 不存在则跳过
                        continue;
                    }
                    ffgn_item.setHasExposure(false);
                    //卡片行为
                    Integer snippetId = item.getSnippetId();
                    // For the snippet case the action data is the snippet id itself; for the game
                    // case it is null.
                    if (snippetId == null){
                        //snippetId 空,跳游戏
                        ffgn_item.setTypeAction(0);
                        ffgn_item.setTypeActionData(null);
                    } else {
                        //snippetId 不空,跳片段
                        ffgn_item.setTypeAction(1);
                        ffgn_item.setTypeActionData(snippetId);
                    }
                    //公告分类, type 1 公告 2 活动
                    Integer new_type = item.getType();
                    String new_type_Name = null;
                    // With a null server type the item's type name is never set; any value other
                    // than 1 or 2 is labelled as other.
                    if (new_type != null){
                        int type = new_type.intValue();
                        switch (type) {
                            case 1: {
                                new_type_Name = "公告";
                                break;
                            }
                            case 2: {
                                new_type_Name = "活动";
                                break;
                            }
                            default:
                                new_type_Name = "其他";
                                break;
                        }
                        ffgn_item.setTypeName(new_type_Name);
                    }
                    //公告标题
                    ffgn_item.setTypeTitle(item.getTitle());
                    //公告创建时间
                    Long createTime = item.getCreateTime();
                    // A null creation time leaves the item's date at its default.
                    if (createTime != null){
                        ffgn_item.setTypeDate(createTime.longValue());
                    }
                    //公告配图
                    ffgn_item.setTypeImage(item.getShowPic());
                    ffgn_result.add(ffgn_item);
                }
            }
            // The raw cast lets the concrete list fit the tab's generic data type.
            setTypeData((List) ffgn_result);
        } else {
            // A null or empty news list gives an empty tab rather than a failure.
            setTypeData(Collections.emptyList());
            QGLog.d("FloatingFrameTabNews", "transformDto2Bean; get 0 news");
        }
        // Always true when no exception is thrown, even with no news.
        return getTypeData().size() >= 0;
    }
}
