package com.heytap.instant.game.web.proto.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.core.RuntimeSchemaProvider;
import com.google.gson.Gson;
import com.heytap.instant.game.web.proto.common.Response;
import com.heytap.instant.game.web.proto.popup.BreakdownPopupRsp;
import com.heytap.instant.game.web.proto.popup.PopupRsp;
import com.heytap.instant.game.web.proto.popup.strategy.RpkShieldStrategyRsp;
import com.heytap.instant.game.web.proto.sidebar.BaseSidebarRsp;
import com.heytap.instant.game.web.proto.sidebar.SidebarBuoyRsp;
import com.heytap.instant.game.web.proto.userTask.taskcard.TaskItemDTO;
import io.protostuff.LinkedBuffer;
import io.protostuff.ProtobufIOUtil;
import io.protostuff.Schema;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;

/**
 * Card pages, the side-bar answer and popups reach the client as Response envelopes in protobuf
 * form over the schemas of RuntimeSchemaProvider, the encoding QgNetWorkManager's serializer uses.
 * The callers read the cards, tabs and popups back by instanceof, so the concrete types must
 * survive the trip.
 */
public class CardPageCodecTest {

    private static final Gson GSON = new Gson();

    @SuppressWarnings("unchecked")
    private static <T> T roundTrip(T message) throws Exception {
        Schema<T> schema = RuntimeSchemaProvider.getSchema((Class<T>) message.getClass());
        byte[] bytes = ProtobufIOUtil.toByteArray(message, schema, LinkedBuffer.allocate(512));
        T decoded = (T) message.getClass().getDeclaredConstructor().newInstance();
        ProtobufIOUtil.mergeFrom(bytes, decoded, schema);
        return decoded;
    }

    private static void set(Object target, String name, Object value) throws Exception {
        Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }

    @Test
    public void pageOfMixedCardsKeepsEachCardTypeAndItsFields() throws Exception {
        GameCardDto games = GSON.fromJson("{\"cardId\":11,\"code\":1001,\"title\":\"热门\",\"expItemId\":\"exp-1\","
                + "\"showCount\":4,\"rowSize\":2,\"games\":[{\"pkgName\":\"com.example.game\",\"name\":\"Game\"}]}",
                GameCardDto.class);
        PictureCardDto banner = GSON.fromJson("{\"cardId\":21,\"pageId\":900,\"cardSubType\":5,"
                + "\"pictureDtos\":[{\"picUrl\":\"https://img/1.png\",\"title\":\"Banner\"}]}", PictureCardDto.class);
        BuoyTabCardDto tabs = GSON.fromJson("{\"cardId\":31}", BuoyTabCardDto.class);
        set(tabs, "buoyTabDtos", Arrays.asList(
                GSON.fromJson("{\"tabType\":6,\"tabName\":\"礼包\",\"unclaimedNum\":2}", BuoyGiftTabDto.class),
                GSON.fromJson("{\"tabType\":5,\"url\":\"https://act/1\"}", BuoyActivityTabDto.class)));
        WelfareTaskCardDto tasks = GSON.fromJson("{\"cardId\":41,\"odsId\":\"ods-9\",\"taskItemDtos\":[{\"userTaskDto\":"
                + "{\"taskId\":7,\"status\":1,\"type\":\"1025\"},\"currentProgress\":3,\"totalProgress\":10}]}",
                WelfareTaskCardDto.class);
        PageDto<BaseCardDto> page = new PageDto<>();
        page.setPageId(900L);
        page.setCardDtos(Arrays.asList(games, banner, tabs, tasks));
        Response<PageDto<BaseCardDto>> response = new Response<>();
        response.setCode("2000");
        response.setData(page);

        PageDto<BaseCardDto> decoded = roundTrip(response).getData();
        List<BaseCardDto> cards = decoded.getCardDtos();

        assertEquals(Long.valueOf(900L), decoded.getPageId());
        GameCardDto gameCard = (GameCardDto) cards.get(0);
        assertEquals(Long.valueOf(11L), gameCard.getCardId());
        assertEquals(Integer.valueOf(1001), gameCard.getCode());
        assertEquals("热门", gameCard.getTitle());
        assertEquals("exp-1", gameCard.getExpItemId());
        assertEquals(Integer.valueOf(2), gameCard.getRowSize());
        assertEquals("com.example.game", gameCard.getGames().get(0).getPkgName());
        PictureCardDto pictureCard = (PictureCardDto) cards.get(1);
        assertEquals(Integer.valueOf(5), pictureCard.getCardSubType());
        assertEquals("https://img/1.png", pictureCard.getPictureDtos().get(0).getPicUrl());
        List<BaseBuoyTabDto> tabList = ((BuoyTabCardDto) cards.get(2)).getBuoyTabDtos();
        assertTrue(tabList.get(0) instanceof BuoyGiftTabDto);
        assertEquals(6, tabList.get(0).getTabType());
        assertEquals(2, ((BuoyGiftTabDto) tabList.get(0)).getUnclaimedNum());
        assertEquals("https://act/1", ((BuoyActivityTabDto) tabList.get(1)).getUrl());
        WelfareTaskCardDto taskCard = (WelfareTaskCardDto) cards.get(3);
        assertEquals("ods-9", taskCard.getOdsId());
        TaskItemDTO item = taskCard.getTaskItemDtos().get(0);
        assertEquals(Long.valueOf(7L), item.getUserTaskDto().getTaskId());
        assertEquals("1025", item.getUserTaskDto().getType());
        assertEquals(Integer.valueOf(10), item.getTotalProgress());
    }

    @Test
    public void sidebarAnswerComesBackAsBuoyAnswer() throws Exception {
        SidebarBuoyRsp sidebar = new SidebarBuoyRsp();
        sidebar.setBuoyInfoRsp(GSON.fromJson("{\"showBuoyType\":1,\"showOpenVipIcon\":0,\"selectedTypes\":[1,6]}",
                BuoyInfoRsp.class));
        Response<BaseSidebarRsp> response = new Response<>();
        response.setData(sidebar);

        BaseSidebarRsp decoded = roundTrip(response).getData();

        assertTrue(decoded instanceof SidebarBuoyRsp);
        BuoyInfoRsp info = ((SidebarBuoyRsp) decoded).getBuoyInfoRsp();
        assertEquals(Integer.valueOf(1), info.getShowBuoyType());
        assertEquals(Arrays.asList(1, 6), info.getSelectedTypes());
    }

    @Test
    public void breakdownPopupKeepsItsTypeAndRecommendedGames() throws Exception {
        Response<PopupRsp> response = new Response<>();
        response.setData(GSON.fromJson("{\"code\":0,\"title\":\"停服公告\",\"popupId\":5,"
                + "\"gameDtos\":[{\"pkgName\":\"com.example.other\"}]}", BreakdownPopupRsp.class));

        PopupRsp decoded = roundTrip(response).getData();

        assertTrue(decoded instanceof BreakdownPopupRsp);
        assertEquals(Long.valueOf(5L), decoded.getPopupId());
        assertEquals("停服公告", decoded.getTitle());
        assertEquals("com.example.other", ((BreakdownPopupRsp) decoded).getGameDtos().get(0).getPkgName());
    }

    @Test
    public void shieldStrategyKeepsItsChannelsBesideTheBaseStrategyFields() throws Exception {
        RpkShieldStrategyRsp strategy = new RpkShieldStrategyRsp();
        strategy.setId(8L);
        strategy.setStrategyName("shield");
        strategy.setDownFarmShieldChannel("1001,1002");
        strategy.setQuitGuideRecommendGameShieldChannel("2001");

        RpkShieldStrategyRsp decoded = roundTrip(strategy);

        assertEquals(Long.valueOf(8L), decoded.getId());
        assertEquals("shield", decoded.getStrategyName());
        assertEquals("1001,1002", decoded.getDownFarmShieldChannel());
        assertEquals("2001", decoded.getQuitGuideRecommendGameShieldChannel());
    }
}
