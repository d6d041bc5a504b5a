/*
 * Units for battle rank values, keyed by integer mode; isValid tests a nullable code and get
 * converts one into its constant.
 */
package com.heytap.cdo.jits.domain.common;

public enum BattleRankUnit {

	SCORE(1,"分数"),
	SECOND(2,"秒"),
	METER(3,"米");
	
	private String desc;
	
	private int mode;
	
	BattleRankUnit(int mode,String desc){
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
	 * Null is refused before the comparison can unbox it.
	 */
	public static boolean isValid(Integer type){
		if(type == null){
			return false;
		}
		
		for(BattleRankUnit tmp : BattleRankUnit.values()){
			if(tmp.mode == type){
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * Unlike isValid, this returns the constant itself; null or any code outside 1 to 3, such as
	 * 4, gives null, so callers must check the result.
	 */
	public static BattleRankUnit get(Integer mode){
		if(mode == null){
			return null;
		}
		
		switch(mode){
		case 1: return BattleRankUnit.SCORE;
		case 2: return BattleRankUnit.SECOND;
		case 3: return BattleRankUnit.METER;
		default: return null;
		}
	}
	
}
