/*
 * Converts server card and game DTOs into the SDK's local card models. svrCardDto2XGameCardDto
 * walks the server card list in order. It turns game cards into grid cards of XGameDto entries and
 * picture cards of sub-type 0 or 5 into single-banner cards of BannerDto entries built by
 * pictureDto2BannerDto. It sets aside a sub-type 6 picture card, which is returned separately
 * alongside the list. The two GameDto-to-GameInfo methods share one field mapping, and a missing
 * play type becomes 0.
 */
package com.nearme.play.sdk.utils;

import androidx.core.util.Pair;

import com.heytap.instant.game.web.proto.card.BaseCardDto;
import com.heytap.instant.game.web.proto.card.GameCardDto;
import com.heytap.instant.game.web.proto.card.GameDto;
import com.heytap.instant.game.web.proto.card.GameTagDto;
import com.heytap.instant.game.web.proto.card.PictureCardDto;
import com.heytap.instant.game.web.proto.card.PictureDto;
import com.nearme.play.log.QGLog;
import com.nearme.play.sdk.card.BannerDto;
import com.nearme.play.sdk.card.CardDto;
import com.nearme.play.sdk.card.GridGameCardDto;
import com.nearme.play.sdk.card.ResourceDto;
import com.nearme.play.sdk.card.SingleBannerCardDto;
import com.nearme.play.sdk.card.XGameDto;
import com.nearme.play.sdk.quitguide.IGameEngineHelper;

import java.util.ArrayList;
import java.util.List;

public class CardDataUtil {

    /**
     * Returns null for a null input. Otherwise it copies fields unchanged, except that appId is
     * turned into text (a null Long becomes the string "null" through String.valueOf) and a null
     * play type becomes 0.
     */
    public static IGameEngineHelper.GameInfo pbGameDtoToGameInfo(GameDto gameDto) {
        if (null == gameDto) {
            return null;
        }
        String pkgName = gameDto.getPkgName();
        String appName = gameDto.getName();
        String iconUrl = gameDto.getUrl();
        String distIconUrl = gameDto.getIconUrl();
        Integer playType = gameDto.getPlayType();
        Long appId = gameDto.getAppId();
        long vId = gameDto.getvId();
        String srcKey = gameDto.getSrcKey();
        String odsId = gameDto.getOdsId();
        return new IGameEngineHelper.GameInfo(String.valueOf(appId), pkgName, appName,
                iconUrl, distIconUrl, playType == null ? 0 : playType.intValue(), vId, srcKey, odsId);
    }

    /**
     * Always returns a new wrapper. For a null GameDto the wrapper's game info is null; the
     * wrapper itself is not.
     */
    public static XGameDto pbGameDtoToLocalGameDto(GameDto gameDto) {
        XGameDto xGameDto = new XGameDto();
        xGameDto.setGameInfo(pbGameDtoToGameInfo(gameDto));
        return xGameDto;
    }

    /**
     * Both DTO arguments must be non-null. index is stored as the card position, so the caller
     * passes the card's place in the server list, not the picture's place inside the card. Action
     * type, online count, page id and card id fall back to 0 when absent.
     */
    public static BannerDto pictureDto2BannerDto(BaseCardDto baseCardDto, PictureDto pictureDto, int index) {
        BannerDto bannerDto = new BannerDto();
        bannerDto.setPicUrl(pictureDto.getPicUrl());
        bannerDto.setTitle(pictureDto.getTitle());
        bannerDto.setGameName(pictureDto.getGameName());
        bannerDto.setGameIcon(pictureDto.getGameIcon());
        bannerDto.setActionType(pictureDto.getActionType() == null ? 0 : pictureDto.getActionType());
        bannerDto.setActionParam(pictureDto.getActionParam());
        bannerDto.setDesc(pictureDto.getDes());
        bannerDto.setOnLineCount(null == pictureDto.getOnlineCount() ? 0 : pictureDto.getOnlineCount());
        bannerDto.setPageId(null == baseCardDto.getPageId() ? 0 : baseCardDto.getPageId());
        bannerDto.setCardId(null == baseCardDto.getCardId() ? 0 : baseCardDto.getCardId());
        bannerDto.setOdsId(pictureDto.getOdsId());
        bannerDto.setSvrCardCode(baseCardDto.getCode());
        bannerDto.setSubTitle(pictureDto.getSubTitle());
        bannerDto.setCardPos(index);
        bannerDto.setvId(String.valueOf(pictureDto.getvId()));
        bannerDto.setAppId(String.valueOf(pictureDto.getAppId()));
        bannerDto.setPkgName(pictureDto.getPkgName());
        bannerDto.setSrcKey(pictureDto.getSrcKey());
        bannerDto.setImmersionPicUrl(pictureDto.getImmersionPicUrl());
        bannerDto.setDeliveryId(pictureDto.getDeliveryId());
        // Tag names are joined with no separator, so tags "A" and "B" give "AB". With no tags, the
        // banner's game tag is left unset.
        if (pictureDto.getGameTags() != null && pictureDto.getGameTags().size() != 0) {
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < pictureDto.getGameTags().size(); i++) {
                builder.append(pictureDto.getGameTags().get(i).getName());
            }
            bannerDto.setGameTag(builder.toString());
        }
        bannerDto.setExpItemId(pictureDto.getExpItemId());
        return bannerDto;
    }

    /**
     * The list argument must not be null. The pair's first element holds the converted cards in
     * server order and leaves out the others. The second element is the sub-type 6 card, or null
     * if none was seen.
     */
    public static Pair<List<CardDto>, PictureCardDto> svrCardDto2XGameCardDto(List<BaseCardDto> baseCardDtoList) {
        List<CardDto> cardDtoList = new ArrayList<>();
        PictureCardDto retentionCard = null;
        for (int i = 0; i < baseCardDtoList.size(); ++i) {
            BaseCardDto baseCardDto = baseCardDtoList.get(i);
            if (baseCardDto instanceof GameCardDto) {
                GridGameCardDto gridGameCardDto = new GridGameCardDto();
                // This value is replaced further down by the server card code, or by 0 when that
                // code is null.
                gridGameCardDto.setCode(1001);
                List<ResourceDto> resourceDtoList = new ArrayList<>();

                GameCardDto svrGameCardDto = (GameCardDto) baseCardDto;
                Integer showCount = svrGameCardDto.getShowCount();
                Integer rowSize = svrGameCardDto.getRowSize();

                // 入参非空判断
                if (showCount == null) {
                    QGLog.e("XGame_Recommend_Resource_TAG", "show count is null , illegal");
                    continue;
                }
                if (rowSize == null) {
                    QGLog.e("XGame_Recommend_Resource_TAG", "rowSize is null , illegal");
                    continue;
                }

                // 入参范围检验
                if (showCount < rowSize || showCount == 0 || rowSize == 0) {
                    QGLog.e("XGame_Recommend_Resource_TAG", "showCount(" + showCount + ") , rowSize(" + rowSize + ") illegal");
                    continue;
                }
                QGLog.d("XGame_Recommend_Resource_TAG", "showCount(" + showCount + ") , rowSize(" + rowSize + ")");

                // showCount becomes the number of items per page and rowSize the number of columns
                // per page.
                gridGameCardDto.setShowCountOnePage(showCount);
                gridGameCardDto.setShowColumnOnePage(rowSize);
                Integer code = svrGameCardDto.getCode();
                gridGameCardDto.setCode(code == null ? 0: code);
                Long cardId = svrGameCardDto.getCardId();
                gridGameCardDto.setCardId(cardId == null ? 0 : cardId);
                gridGameCardDto.setExpItemId(svrGameCardDto.getExpItemId());
                List<GameDto> gameDtoList = svrGameCardDto.getGames();
                QGLog.d("XGame_Recommend_Resource_TAG", "grid card size is " + (gameDtoList == null ? 0 : gameDtoList.size()) + " , page id is " + svrGameCardDto.getPageId());
                // A null game list leaves the card out entirely, while an empty list still adds a
                // grid card with no resources.
                if (gameDtoList != null) {
                    for (int j = 0; j < gameDtoList.size(); ++j) {
                        XGameDto xGameDto = new XGameDto();
                        GameDto dto = gameDtoList.get(j);
                        xGameDto.setGameInfo(svrGameDtoToGameInfo(dto));
                        // The delivery id is copied onto the wrapper itself, separately from the
                        // GameInfo built just above.
                        xGameDto.setDeliveryId(dto.getDeliveryId());
                        QGLog.d("XGame_Recommend_Resource_TAG", "svr game to no." + j + " " + xGameDto.toString());
                        resourceDtoList.add(xGameDto);
                    }
                    gridGameCardDto.setResourceDtoList(resourceDtoList);
                    cardDtoList.add(gridGameCardDto);
                }

            } else if (baseCardDto instanceof PictureCardDto && (((PictureCardDto) baseCardDto).getCardSubType() == 0 || ((PictureCardDto) baseCardDto).getCardSubType() == 5)) {

                QGLog.d("XGame_Recommend_Resource_TAG", "start handle recommend banner data");

                CardDto bannerCardDto = new SingleBannerCardDto();
                bannerCardDto.setCode(1002);

                List<ResourceDto> resourceDtoList = new ArrayList<>();

                PictureCardDto svrBannerCardDto = (PictureCardDto) baseCardDto;
                List<PictureDto> pictureDtoList = svrBannerCardDto.getPictureDtos();
                bannerCardDto.setExpItemId(svrBannerCardDto.getExpItemId());
                QGLog.d("XGame_Recommend_Resource_TAG", "banner card size =  " + (pictureDtoList == null ? 0 : pictureDtoList.size()) + " , page id is " + svrBannerCardDto.getPageId());
                // A null picture list skips the card, but an empty one still adds a banner card
                // with no resources.
                if (pictureDtoList == null) {
                    continue;
                }
                for (int j = 0; j < pictureDtoList.size(); ++j) {
                    // The outer index i is passed, so every banner in this card shares the same
                    // card position.
                    BannerDto bannerDto = pictureDto2BannerDto(baseCardDto, pictureDtoList.get(j), i);
                    QGLog.d("XGame_Recommend_Resource_TAG", "svr banner to no." + j + " BannerDto : " +
                            " , appId = " + bannerDto.getAppId() +
                            " , game name = " + bannerDto.getGameName() +
                            " , pkg name = " + bannerDto.getPkgName() +
                            " , title = " + bannerDto.getTitle() +
                            " , desc = " + bannerDto.getDesc() +
                            " , action = " + bannerDto.getActionParam() +
                            " , pic url = " + bannerDto.getPicUrl());
                    resourceDtoList.add(bannerDto);
                }
                bannerCardDto.setResourceDtoList(resourceDtoList);
                cardDtoList.add(bannerCardDto);
            } else if (baseCardDto instanceof PictureCardDto && (((PictureCardDto) baseCardDto).getCardSubType() == 6)) {

                QGLog.i("RetentionDialog", "start handle retention dialog data");
                // This card is not added to the list; it only fills the pair's second element. A
                // later sub-type 6 card replaces it, so the last one wins.
                retentionCard = (PictureCardDto) baseCardDto;
            } else {
                // A card of unknown type is logged and left out of the result, and the loop goes
                // on with the next card.
                QGLog.e("XGame_Recommend_Resource_TAG", "svr banner to no." + i + " not know card dto =" + baseCardDto);
            }
        }
        return new Pair<>(cardDtoList, retentionCard);
    }

    /**
     * Same mapping as pbGameDtoToGameInfo, including the null check and the play-type default. The
     * grid-card conversion above uses this method.
     */
    public static IGameEngineHelper.GameInfo svrGameDtoToGameInfo(GameDto gameDto) {
        if (null == gameDto) {
            return null;
        }
        String pkgName = gameDto.getPkgName();
        String appName = gameDto.getName();
        String iconUrl = gameDto.getUrl();
        String distIconUrl = gameDto.getIconUrl();
        Integer playType = gameDto.getPlayType();
        Long appId = gameDto.getAppId();
        long vId = gameDto.getvId();
        String srcKey = gameDto.getSrcKey();
        String odsId = gameDto.getOdsId();

        return new IGameEngineHelper.GameInfo(String.valueOf(appId), pkgName, appName,
                iconUrl, distIconUrl, playType == null ? 0 : playType.intValue(), vId, srcKey, odsId);
    }
}
