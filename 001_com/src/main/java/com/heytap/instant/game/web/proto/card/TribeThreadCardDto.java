/*
 * A card that groups several community thread entries into one list, added to BaseCardDto under
 * tag 51.
 */
package com.heytap.instant.game.web.proto.card;

import io.protostuff.Tag;

import java.util.List;

//社群帖子合并卡片
public class TribeThreadCardDto extends BaseCardDto {
    /**
     * tribeThreadDtos
     * <p>
     * 卡片内容列表
     */
    @Tag(51)
    private List<TribeThreadDto> tribeThreadDtos;

    public TribeThreadCardDto() {
    }

    public List<TribeThreadDto> getTribeThreadDtos() {
        return tribeThreadDtos;
    }

    public void setTribeThreadDtos(List<TribeThreadDto> tribeThreadDtos) {
        this.tribeThreadDtos = tribeThreadDtos;
    }

    @Override
    public String toString() {
        // Puts the BaseCardDto text first, then this class's list, with no separator between the
        // two parts.
        return super.toString() + "TribeThreadCardDto{" +
                "tribeThreadDtos=" + tribeThreadDtos +
                '}';
    }
}
