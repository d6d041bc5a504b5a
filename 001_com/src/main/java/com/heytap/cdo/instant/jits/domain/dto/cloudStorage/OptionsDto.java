/*
 * Groups an app id, a package name and a list of key-value entries for protostuff serialization.
 * Lombok generates the getters, setters and no-arg constructor.
 */
package com.heytap.cdo.instant.jits.domain.dto.cloudStorage;

import io.protostuff.Tag;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

import java.util.List;

@NoArgsConstructor
@Setter
@Getter
public class OptionsDto {
    @Tag(value = 1)
    private long appId;

    @Tag(value = 3)
    private List<OptionKVDataDto> kvDataList;

    @Tag(value = 2)
    private String pkg;

    public String toString() {
        return "OptionsDto{appId=" + this.appId + ", pkg='" + this.pkg + "', kvDataList=" + this.kvDataList + "}";
    }
}
