package com.heytap.cdo.instant.jits.domain.dto.cloudStorage;

import io.protostuff.Tag;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * One key and its value in a user's cloud storage.
 */
@NoArgsConstructor
@Setter
@Getter
public class OptionKVDataDto {
    @Tag(value = 1)
    private String key;

    @Tag(value = 2)
    private String value;

    public String toString() {
        return "OptionKVDataDto{key='" + this.key + "', value='" + this.value + "'}";
    }
}
