package com.heytap.cdo.instant.jits.domain.dto.cloudStorage;

import io.protostuff.Tag;
import lombok.Getter;
import lombok.NoArgsConstructor;

import java.util.List;

/**
 * The keys a user has in cloud storage.
 */
@NoArgsConstructor
@Getter
public class OptionKeysDto {
    @Tag(value = 1)
    private List<String> keyList;

    public String toString() {
        return "OptionKeysDto{keyList=" + this.keyList + "}";
    }
}
