/*
 * Int status values for a friend application, 0 to 2, plus a separate upper constant of 10.
 */
package com.heytap.game.instant.platform.proto.common;

public interface IMApplyStatusCode {

    /**
     * 申请中
     */
    int APPLY_ING = 0;

    /**
     * 同意
     */
    int APPLY_AGREE = 1;
    /**
     * 拒绝
     */
    int APPLY_REFUSE = 2;


    int MAX_STATUS_VALUE = 10;
}
