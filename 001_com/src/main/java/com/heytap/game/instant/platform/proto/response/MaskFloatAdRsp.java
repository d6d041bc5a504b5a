/*
 * Response holding a list of FloatAdInfoRsp entries under protostuff tag 1. The list is stored and
 * returned by reference, and toString prints each entry through its own toString.
 */
package com.heytap.game.instant.platform.proto.response;

import io.protostuff.Tag;

import java.util.List;

public class MaskFloatAdRsp {

    @Tag(1)
    private List<FloatAdInfoRsp> floatAdInfoList;

    public List<FloatAdInfoRsp> getFloatAdInfoList() {
		return this.floatAdInfoList;
	}

	public void setFloatAdInfoList(List<FloatAdInfoRsp> floatAdInfoList) {
		this.floatAdInfoList = floatAdInfoList;
	}

	@Override
	public String toString() {
		return "MaskFloatAdRsp{" +
				"floatAdInfoList=" + floatAdInfoList +
				'}';
	}
}
