/*
 * Generic paged response: a list of cards of type T, an end flag, a page id and optional
 * page-level welfare data. briefInfo gives a short log line with only the card count and the end
 * flag, while toString prints every card in full.
 */
package com.heytap.instant.game.web.proto.card;

import io.protostuff.Tag;

import java.util.List;

/**
 * 游戏信息流返回
 **/
public class PageDto<T> {

    @Tag(1)
    private List<T> cardDtos;

    /**
     * end starts as true and keeps that value unless setEnd is called; passing null to setEnd
     * replaces it with null.
     */
    @Tag(2)
    private Boolean end = true;

    @Tag(3)
    private Long pageId;

    @Tag(4)
    private PageWelfareDto pageWelfareDto;

    /**
     * A null card list counts as 0 instead of throwing; for 20 cards with end true it returns
     * "PageDto{cardDtos size=20,end=true,}".
     */
    public String briefInfo() {
        return "PageDto{" +
                "cardDtos size=" + (cardDtos == null ? 0 : cardDtos.size()) +
                ",end=" +end+
                ",}";
    }

    @Override
	public String toString() {
		return "PageDto{" +
				"cardDtos=" + cardDtos +
				", end=" + end +
				", pageId=" + pageId +
				", pageWelfareDto=" + pageWelfareDto +
				'}';
	}

    public List<T> getCardDtos() {
        return cardDtos;
    }

    public Boolean getEnd() {
        return end;
    }

    public Long getPageId() {
        return pageId;
    }

    public PageWelfareDto getPageWelfareDto() {
        return pageWelfareDto;
    }

    public void setCardDtos(List<T> cardDtos) {
        this.cardDtos = cardDtos;
    }

    public void setEnd(Boolean end) {
        this.end = end;
    }

    public void setPageId(Long pageId) {
        this.pageId = pageId;
    }

    public void setPageWelfareDto(PageWelfareDto pageWelfareDto) {
        this.pageWelfareDto = pageWelfareDto;
    }
}
