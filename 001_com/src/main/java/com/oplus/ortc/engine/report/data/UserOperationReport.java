/*
 * Report recording one user operation as an integer type code and a boolean outcome, on top of the
 * room and user fields.
 */
package com.oplus.ortc.engine.report.data;

import com.oplus.ortc.engine.def.UserInfo;

public class UserOperationReport extends BaseReport
{
    public int operationType;
    public boolean operationStatus;

    public UserOperationReport()
    {
    }

    public UserOperationReport(String roomId, UserInfo localUserInfo, int operationType, boolean operationStatus)
    {
        super(roomId, localUserInfo);
        this.operationType = operationType;
        this.operationStatus = operationStatus;
    }
}
