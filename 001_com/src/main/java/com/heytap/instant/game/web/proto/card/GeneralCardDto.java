/*
 * Extends BaseCardDto with a single list of content items of type T, encoded under protostuff tag
 * 51.
 */
package com.heytap.instant.game.web.proto.card;

import io.protostuff.Tag;

import java.util.List;

/**
 * @ClassName: GeneralCardDto
 * @description 通用样式
 */
public class GeneralCardDto<T> extends BaseCardDto {

    /**
     * The caller chooses the element type. GeneralContentDto from this package is one type that
     * fits, but the class places no bound on T.
     */
    @Tag( value = 51)
    private List<T> generalContentDtos;

    @Override
    public String toString() {
        return "GeneralCardDto{" +
                "generalContentDtos=" + generalContentDtos +
                '}';
    }

    public List<T> getGeneralContentDtos() {
        return generalContentDtos;
    }

    public void setGeneralContentDtos(List<T> generalContentDtos) {
        this.generalContentDtos = generalContentDtos;
    }
}
