/*
 * Wraps a single map from a String key to a list of DownloadTokenDto entries, tagged 1 for
 * protostuff.
 */
package com.heytap.cdo.jits.domain.dto.privilege;

import io.protostuff.Tag;

import java.util.List;
import java.util.Map;

public class DownloadTokensDto {
    @Tag(1)
    private Map<String, List<DownloadTokenDto>> tokenMap;

    public void setTokenMap(Map<String, List<DownloadTokenDto>> tokenMap) {
        this.tokenMap = tokenMap;
    }

    public Map<String, List<DownloadTokenDto>> getTokenMap() {
        return tokenMap;
    }
}
