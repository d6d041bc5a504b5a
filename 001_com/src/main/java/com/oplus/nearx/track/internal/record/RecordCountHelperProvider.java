/*
 * Implements IRecordCount by forwarding both calls to the DbAdapter instance for the current
 * package. It reads the Context from GlobalConfigHelper.context on every call, so that static
 * field must be set before either method runs.
 */
package com.oplus.nearx.track.internal.record;

import android.content.Context;

import com.oplus.nearx.track.internal.common.content.GlobalConfigHelper;
import com.oplus.nearx.track.internal.storage.data.adapter.DbAdapter;

public class RecordCountHelperProvider implements IRecordCount {
    @Override
    public int addAndGetRecordCount(long appId, int dataType, int uploadType, int appendRecord) {
        // The package name from this context chooses which DbAdapter instance holds the counts.
        Context context = GlobalConfigHelper.context;
        return DbAdapter.getInstance(context, context.getPackageName()).addAndGetRecordCount(appId, dataType, uploadType, appendRecord);
    }

    @Override
    public void resetRecordCountWithType(long appId, int dataType, int uploadType) {
        Context context = GlobalConfigHelper.context;
        DbAdapter.getInstance(context, context.getPackageName()).resetRecordCountWithType(appId, dataType, uploadType);
    }
}
