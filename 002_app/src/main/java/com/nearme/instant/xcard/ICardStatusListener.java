/*
 * Receives the list of card statuses in a single callback.
 */
package com.nearme.instant.xcard;

import java.util.List;

public interface ICardStatusListener {
    /**
     * @param statusList 卡片状态列表
     */
    void onGetStatus(List<CardStatus> statusList);
}
