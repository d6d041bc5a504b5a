/*
 * Holds a match result as a protostuff message: table info, a list of battle camps, the game info,
 * a battle id, a type, a first-entry flag and a code. The class also declares Serializable.
 */
package com.heytap.game.instant.platform.proto.common;

import io.protostuff.Tag;

import java.io.Serializable;
import java.util.List;

public class MatchResultDtoP implements Serializable {
    @Tag(1)
    private TableInfoDtoP tableInfoDto;

    @Tag(2)
    private List<BattleCampDtoP> battleCampDtoList;

    @Tag(3)
    private GameInfoDtoP gameInfoDto;

    @Tag(4)
    private String battleID;

    /**
     * Primitive int, 0 when never set; its values are chosen by callers.
     */
    @Tag(5)
    private int type;

    @Tag(6)
    private boolean firstEnterGame;

    /**
     * Boxed, unlike the InviteMatchRspDtoP code that starts at 0, so here code is null until
     * setCode is called.
     */
    @Tag(7)
    private Integer code;

    @Override
    public String toString() {
        return "MatchResultDtoP{" +
                "tableInfoDto=" + tableInfoDto +
                ", battleCampDtoList=" + battleCampDtoList +
                ", gameInfoDto=" + gameInfoDto +
                ", battleID='" + battleID + '\'' +
                ", type=" + type +
                ", firstEnterGame=" + firstEnterGame +
                ", code='" + code + '\'' +
                '}';
    }

    public List<BattleCampDtoP> getBattleCampDtoList()
    {
        return battleCampDtoList;
    }

    public String getBattleID()
    {
        return battleID;
    }

    public Integer getCode()
    {
        return code;
    }

    public GameInfoDtoP getGameInfoDto()
    {
        return gameInfoDto;
    }

    /**
     * The accessors for firstEnterGame are named getIsFirstEnterGame and setIsFirstEnterGame
     * rather than isFirstEnterGame; callers must use these names, and the field defaults to false.
     */
    public boolean getIsFirstEnterGame()
    {
        return firstEnterGame;
    }

    public TableInfoDtoP getTableInfoDto()
    {
        return tableInfoDto;
    }

    public int getType()
    {
        return type;
    }

    public void setBattleCampDtoList(List<BattleCampDtoP> battleCampDtoList)
    {
        this.battleCampDtoList = battleCampDtoList;
    }

    public void setBattleID(String battleID)
    {
        this.battleID = battleID;
    }

    public void setCode(Integer code)
    {
        this.code = code;
    }

    public void setGameInfoDto(GameInfoDtoP gameInfoDto)
    {
        this.gameInfoDto = gameInfoDto;
    }

    public void setIsFirstEnterGame(boolean firstEnterGame)
    {
        this.firstEnterGame = firstEnterGame;
    }

    public void setTableInfoDto(TableInfoDtoP tableInfoDto)
    {
        this.tableInfoDto = tableInfoDto;
    }

    public void setType(int type)
    {
        this.type = type;
    }
}
