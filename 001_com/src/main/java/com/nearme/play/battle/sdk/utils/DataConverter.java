/*
 * Converts players and rooms between the SDK's GamePlayer/GameRoom models and the
 * BattleGamePlayer/BattleGameRoom entities. Each conversion copies fields one by one into a newly
 * created object.
 */
package com.nearme.play.battle.sdk.utils;

import com.nearme.play.battle.gamesupport.entity.BattleGamePlayer;
import com.nearme.play.battle.gamesupport.entity.BattleGameRoom;
import com.nearme.play.battle.sdk.module.entity.GamePlayer;
import com.nearme.play.battle.sdk.module.entity.GameRoom;

import java.util.ArrayList;
import java.util.List;

public class DataConverter {


    /**
     * Copies the id, avatar URL, gamePlayerId, nickname, robot flag and sex unchanged. A null
     * argument throws NullPointerException.
     */
    public static GamePlayer battleGamePlayer2GamePlayer(BattleGamePlayer battleGamePlayer) {
        GamePlayer gamePlayer = new GamePlayer();
        gamePlayer.setId(battleGamePlayer.getId());
        gamePlayer.setAvatarUrl(battleGamePlayer.getAvatarUrl());
        gamePlayer.setGamePlayerId(battleGamePlayer.getGamePlayerId());
        gamePlayer.setNickName(battleGamePlayer.getNickName());
        gamePlayer.setRobot(battleGamePlayer.isRobot());
        gamePlayer.setSex(battleGamePlayer.getSex());
        return gamePlayer;
    }

    /**
     * The exact reverse of battleGamePlayer2GamePlayer, over the same six fields.
     */
    public static BattleGamePlayer gamePlayer2BattleGamePlayer(GamePlayer gamePlayer) {
        BattleGamePlayer battleGamePlayer = new BattleGamePlayer();
        battleGamePlayer.setId(gamePlayer.getId());
        battleGamePlayer.setAvatarUrl(gamePlayer.getAvatarUrl());
        battleGamePlayer.setGamePlayerId(gamePlayer.getGamePlayerId());
        battleGamePlayer.setNickName(gamePlayer.getNickName());
        battleGamePlayer.setRobot(gamePlayer.isRobot());
        battleGamePlayer.setSex(gamePlayer.getSex());
        return battleGamePlayer;
    }

    /**
     * The result has the same order and size as the input, so an empty list gives an empty list. A
     * null list or a null element throws NullPointerException.
     */
    public static List<BattleGamePlayer> gamePlayerList2BattleGamePlayerList(List<GamePlayer> gamePlayers) {
        List<BattleGamePlayer> battleGamePlayers = new ArrayList<>();
        for (GamePlayer gamePlayer : gamePlayers) {
            battleGamePlayers.add(gamePlayer2BattleGamePlayer(gamePlayer));
        }
        return battleGamePlayers;
    }

    /**
     * Only the id, token and url are copied. Any other field of the new BattleGameRoom keeps the
     * value its constructor gives it.
     */
    public static BattleGameRoom gameRoom2BattleGameRoom(GameRoom gameRoom) {
        BattleGameRoom battleGameRoom = new BattleGameRoom();
        battleGameRoom.setId(gameRoom.getId());
        battleGameRoom.setToken(gameRoom.getToken());
        battleGameRoom.setUrl(gameRoom.getUrl());
        return battleGameRoom;
    }

}
