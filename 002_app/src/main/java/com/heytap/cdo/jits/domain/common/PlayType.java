/*
 * Play types, each keyed by an integer value with a description; isValid reports whether a
 * nullable value matches either constant.
 */
package com.heytap.cdo.jits.domain.common;

public enum PlayType {
	
	SINGLE(1,"单人游戏"),
	BATTLE(2,"对战游戏");
	
	private String desc;
	
	private int value;
	
	PlayType(int value,String desc){
		this.value = value;
		this.desc = desc;
	}
	
	public String getDesc(){
		return this.desc;
	}
	
	public int getValue(){
		return this.value;
	}
	
	/**
	 * Null gives false before any unboxing; values 1 and 2 pass, and anything else fails.
	 */
	public static boolean isValid(Integer type){
		if(type == null){
			return false;
		}
		
		for(PlayType tmp : PlayType.values()){
			if(tmp.value == type){
				return true;
			}
		}
		
		return false;
	}

}
