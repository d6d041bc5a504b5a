/*
 * Reply to a match request, bundling the MatchResultDtoP, a URL string and an SSL flag under tags
 * 1 to 3.
 */
package com.heytap.game.instant.platform.proto.response;

import com.heytap.game.instant.platform.proto.common.MatchResultDtoP;

import io.protostuff.Tag;

public class MatchResultRsp {

    @Tag(1)
    private MatchResultDtoP matchResult;

    @Tag(2)
    private String url;

    /**
     * The field is named isSsl, but its accessors are isSsl and setSsl. It defaults to false when
     * never set.
     */
    @Tag(3)
    private boolean isSsl;

	public MatchResultDtoP getMatchResult() {
		return matchResult;
	}

	public String getUrl() {
		return url;
	}

	public boolean isSsl() {
		return isSsl;
	}

	public void setMatchResult(MatchResultDtoP matchResult) {
		this.matchResult = matchResult;
	}

	public void setSsl(boolean isSsl) {
		this.isSsl = isSsl;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	@Override
	public String toString() {
		return "MatchResultRsp{matchResult=" + matchResult + ", url='" + url + "', isSsl=" + isSsl + "}";
	}
}
