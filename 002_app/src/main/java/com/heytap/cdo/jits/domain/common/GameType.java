/*
 * Game kinds, each with an integer mode and a description; isValid reports whether a nullable code
 * equals one of the two modes.
 */
package com.heytap.cdo.jits.domain.common;

public enum GameType {
	
	SINGLE_PLAYER_GAME(1,"单人游戏"),
	BATTLE_GAME(2,"对战游戏");
	
	private String desc;
	
	private int mode;
	
	GameType(int mode,String desc){
		this.mode = mode;
		this.desc = desc;
	}
	
	public String getDesc(){
		return this.desc;
	}
	
	public int getMode(){
		return this.mode;
	}
	
	/**
	 * Null is checked first because the comparison below unboxes type; 1 and 2 pass.
	 */
	public static boolean isValid(Integer type){
		if(type == null){
			return false;
		}
		
		for(GameType tmp : GameType.values()){
			if(tmp.mode == type){
				return true;
			}
		}
		
		return false;
	}
}
