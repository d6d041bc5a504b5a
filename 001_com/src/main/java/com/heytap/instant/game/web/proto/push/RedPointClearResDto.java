/*
 * Returns whether a red point clear succeeded; the primitive flag stays false unless set to true.
 */
package com.heytap.instant.game.web.proto.push;

public class RedPointClearResDto {

    private boolean clearSuccess;

    @Override
    public String toString() {
        return "RedPointClearResDto{" +
                "clearSuccess=" + clearSuccess +
                '}';
    }

    public boolean isClearSuccess() {
        return clearSuccess;
    }

    public void setClearSuccess(boolean clearSuccess) {
        this.clearSuccess = clearSuccess;
    }
}
