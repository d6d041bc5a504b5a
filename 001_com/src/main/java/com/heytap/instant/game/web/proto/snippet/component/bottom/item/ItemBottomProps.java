/*
 * Props for the item bottom bar: game data, an online state and a flag controlling whether game
 * info is shown, tagged 101 to 103 after BottomProps's 100.
 */
package com.heytap.instant.game.web.proto.snippet.component.bottom.item;

import com.heytap.instant.game.web.proto.card.GameDto;
import com.heytap.instant.game.web.proto.snippet.component.bottom.BottomProps;

import io.protostuff.Tag;

public class ItemBottomProps extends BottomProps {

    /**
     * 游戏信息
     */
    @Tag(101)
    private GameDto gameDto;

    /**
     * 游戏的在线状态
     */
    @Tag(102)
    private Boolean gameOnlineState;

    /**
     * 展示游戏信息
     */
    @Tag(103)
    private boolean showGameInfo = true;

    public GameDto getGameDto() {
        return gameDto;
    }

    /**
     * A Boolean wrapper, so null means the online state was never set, which is distinct from
     * false.
     */
    public Boolean getGameOnlineState() {
        return gameOnlineState;
    }

    /**
     * New instances return true because of the field initializer, until setShowGameInfo(false) is
     * called.
     */
    public boolean isShowGameInfo() {
        return showGameInfo;
    }

    public void setGameDto(GameDto gameDto) {
        this.gameDto = gameDto;
    }

    public void setGameOnlineState(Boolean gameOnlineState) {
        this.gameOnlineState = gameOnlineState;
    }

    public void setShowGameInfo(boolean showGameInfo) {
        this.showGameInfo = showGameInfo;
    }
}
