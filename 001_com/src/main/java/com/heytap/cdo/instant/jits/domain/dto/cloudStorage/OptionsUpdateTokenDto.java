/*
 * Carries key-value updates identified by a token instead of a user id, using protostuff @Tag
 * numbers 1 to 4. Lombok supplies the getters and setters, and Java supplies the default
 * constructor.
 */
package com.heytap.cdo.instant.jits.domain.dto.cloudStorage;

import io.protostuff.Tag;
import lombok.Getter;
import lombok.Setter;

import java.util.List;

@Getter
@Setter
public class OptionsUpdateTokenDto {

    @Tag(value = 2)
    private long appId;

    @Tag(value = 4)
    private List<OptionKVDataDto> kvDataList;

    @Tag(value = 3)
    private String pkg;

    @Tag(value = 1)
    private String token;

    public String toString() {
        return "OptionsFindTokenDto{token='" + this.token + "', appId=" + this.appId + ", pkg='" + this.pkg + "', kvDataList=" + this.kvDataList + "}";
    }
}
